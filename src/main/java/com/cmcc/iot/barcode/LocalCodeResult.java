/*
 * Shows the outcome of one scanned or stored code. onCreate reads the code and flags from the
 * launching Intent, then takes one of two paths. Product codes fill productContainer through
 * showLoadingItem and showProductInfo. Other codes are classified with ScanResultParser, rendered
 * into textContainer, and the action rows that fit the type are revealed via showTypeViews.
 * onClick dispatches on the tapped view to save, share, dial, mail, send SMS, add a contact, open
 * pages or show enlarged images through onCreateDialog, reading state such as code, productInfo,
 * companyId, cardCode, fileName and loadTask that earlier steps stored.
 */
package com.cmcc.iot.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodePrinter;
import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.common.ThemeUtils;
import com.cmcc.iot.barcode.database.CollectionDao;
import com.cmcc.iot.barcode.data.ProPrice;
import com.cmcc.iot.barcode.model.MessageInfo;
import com.cmcc.iot.barcode.model.Option;
import com.cmcc.iot.barcode.model.ProductDetail;
import com.cmcc.iot.barcode.model.ProductInfo;
import com.cmcc.iot.barcode.model.ToggleSetting;
import com.cmcc.iot.barcode.qrcode.QrCodeView;
import com.cmcc.iot.barcode.service.ScanLogTask;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class LocalCodeResult extends BaseActivity implements OnClickListener {

	/**
	 * The scanned text after trimming and control-character stripping in onCreate; read by every
	 * display, save, share and intent path.
	 */
	String code;
	LinearLayout mainLayout;
	LinearLayout textContainer;
	LinearLayout productContainer;

	LinearLayout headerLayout;
	LinearLayout footerLayout;
	TextView titleLabel;
	TextView typeLabel;

	ImageView codeImage; //二维码图片
	TextView codeTypeLabel;

	Button openWebButton; //查看网页按钮
	ProgressBar progressBar;
	/**
	 * Copied from Cache.bitmap in onCreate; shown in codeImage and in dialogs 2 and 3 when no
	 * other image applies.
	 */
	Bitmap cachedBitmap;

	TextView headerText;

	/**
	 * Placeholders from the hmm_images layout, assigned in showProductInfo just before the image
	 * task starts; null until a product with a URL image arrives.
	 */
	ProgressBar loadingProgress;
	ImageView loadingImage;


	/**
	 * Value of the card's "EXT" field; openWebButton sends it as the "url" extra and it is the
	 * source of companyKey.
	 */
	String companyId;
	/**
	 * Query value taken from companyId with BarcodeUtils.getQueryParam; passed together with
	 * fileName to QueryCardImageTask.
	 */
	String companyKey = "";
	/**
	 * Full card text, set only for card results with an "EXT" field; cardInfoLayout taps do
	 * nothing while it is empty.
	 */
	String cardCode;
	/**
	 * When non-null and enabled, its value is sent as "cardavatar" with the card info screen.
	 */
	ToggleSetting cardInfo;

	// 返回第一个长度不小于5的文本内容
	private String getFirstTextValue()
	{
		// Walks textContainer children in order, skipping anything that is not a TextView (split
		// lines are TextViews too), strips each label with BarcodeUtils.stripLabel and returns the
		// first result of five or more characters. If none qualifies, the last stripped value is
		// returned, e.g. texts of length 3 then 2 give the 2-character text; with no TextViews the
		// result is the empty string.
		String value = "";
		for(int i = 0; i < textContainer.getChildCount(); i++)
		{
			View view = textContainer.getChildAt(i);
			if(view instanceof TextView)
			{
				value = BarcodeUtils.stripLabel(((TextView)view).getText().toString());
				if(value.length()>4)
				{
					return value;
				}
			}
		}
		return value;
	}
	CollectionDao codeHelper;

	/**
	 * Default shared preferences; the "preferences_show" flag decides whether unrecognised codes
	 * raise a toast.
	 */
	SharedPreferences preferences;
	/**
	 * Passed to BarcodePrinter.saveCode on every save.
	 */
	AppPreferences settings;

	private void showEncodedImage(ImageView imageView, String code, String imgStyle, int padding)
	{
		// Renders code as a QR bitmap coloured by the style's colour index, shrinks it to fit the
		// screen and frames it with the style's frame drawable; used for encoded codes in
		// codeImage and dialog 2.
		final QrCodeView qrCodeView = new QrCodeView(this);
		HashMap<String, Integer> styles = ThemeUtils.parseSizeSpec(imgStyle);
		// Both "color" and "frame" entries are expected in the parsed spec, since they are unboxed
		// into the int fields.
		colorIndex = styles.get("color");
		frameIndex = styles.get("frame");
		Bitmap qrImage = qrCodeView.createQrBitmap(code, ThemeUtils.getLevelColor(LocalCodeResult.this, colorIndex));
		// Only bitmaps wider than the screen are scaled, to a square 53 pixels narrower than the
		// display: on a 480-pixel-wide display a 600-pixel bitmap becomes 427 by 427. Smaller
		// bitmaps keep their own size.
		if (qrImage.getWidth() > getWindowManager().getDefaultDisplay().getWidth()) {
			qrImage = Bitmap.createScaledBitmap(qrImage,
                    getWindowManager().getDefaultDisplay().getWidth() - 53,
                    getWindowManager().getDefaultDisplay().getWidth() - 53,
                    true);
		}
		imageView.setImageBitmap(qrImage);
		// Padding is 10 for codeImage and 27 inside the enlarged dialog, leaving room around the
		// frame background set next.
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setBackgroundDrawable(ThemeUtils.getLevelDrawable(LocalCodeResult.this,
                frameIndex));
	}

	private void showTypeViews(BarcodeType type)
	{
		// Hides all six action rows first, so only the rows for the given type stay visible
		// whatever an earlier call showed.
		cardLayout.setVisibility(View.GONE);
		smsLayout.setVisibility(View.GONE);
		mailLayout.setVisibility(View.GONE);
		telLayout.setVisibility(View.GONE);
		urlLayout.setVisibility(View.GONE);
		smsSendLayout.setVisibility(View.GONE);
		// CARD shows the contact row, SMS both SMS rows, MAIL the mail row, TEL the dial row, and
		// URL or WEBSITE the open-link row; TXT and any other type leave every row hidden.
		if(type.equals(BarcodeType.CARD))
		{
			cardLayout.setVisibility(View.VISIBLE);
		}
		else if(type.equals(BarcodeType.SMS))
		{
			smsSendLayout.setVisibility(View.VISIBLE);
			smsLayout.setVisibility(View.VISIBLE);
		}
		else if(type.equals(BarcodeType.MAIL))
		{
			mailLayout.setVisibility(View.VISIBLE);
		}
		else if(type.equals(BarcodeType.TXT))
		{
			// 文本无额外操作
		}
		else if(type.equals(BarcodeType.TEL))
		{
			telLayout.setVisibility(View.VISIBLE);
		}
		else if(type.equals(BarcodeType.URL))
		{
			urlLayout.setVisibility(View.VISIBLE);
		}
		else if(type.equals(BarcodeType.WEBSITE))
		{
			urlLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Appends a product lookup result to productContainer below the loading row. A non-null result
	 * with an error shows the error token and a retry button, then calls proNotFound. A non-null
	 * result without an error shows the image, labelled fields and store buttons. A null result
	 * shows a not-found message and a scan-more button. The lookup is logged only when productFlag
	 * is 1 and the screen is not opened from history.
	 */
	final void showProductInfo(ProductDetail proInfo) {
		if(proInfo!=null) {
			// Kept so that save, share and the no-product screen use the latest result; a null
			// result leaves the empty ProductDetail from onCreate in place.
			productInfo = proInfo;

			if(proInfo.error!=null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				TextView line2 = (TextView)inflater.inflate(
						R.layout.autolinktext, null, false);
				line2.setText(proInfo.error.token);
				line2.setTextAppearance(LocalCodeResult.this, R.style.SmallFont);
				line2.setPadding(this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top));
				productContainer.addView(line2);

				//分割线
				TextView lineSplit1 = (TextView)inflater.inflate(
						R.layout.split, null, false);
				lineSplit1.setHeight(1);
				productContainer.addView(lineSplit1);

				LayoutInflater viewFlipperInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				Button buttonWorkCode = (Button)viewFlipperInflater.inflate(R.layout.smallbutton,
						null,
						true);
				buttonWorkCode.setBackgroundResource(R.drawable.bg_rounded_btn_gray);

				// A View 0 wide and 10 pixels high serves only as vertical spacing before the
				// button.
				View le = new View(this);
				le.setLayoutParams(new android.view.ViewGroup.LayoutParams(
						0,
						10));
				productContainer.addView(le);
				buttonWorkCode.setTextAppearance(LocalCodeResult.this, R.style.ButtonFont);
				buttonWorkCode.setClickable(true);
				buttonWorkCode.setText(R.string.product_error_retry);
				buttonWorkCode.setOnClickListener(new LocalCodeSaveListener(this));
				productContainer.addView(buttonWorkCode);

				proNotFound();
			} else {
				// A successful lookup reveals noProductLayout, whose tap opens
				// ProductNothingActivity with this result.
				noProductLayout.setVisibility(View.VISIBLE);
				boolean loadimageurl=false;

				// Only an image value that BarcodeUtils.isUrl accepts is downloaded; loadimageurl
				// then keeps the same value from being listed as a code field below.
				if(proInfo.imageUrl != null && proInfo.imageUrl.length() > 0) {
					if(BarcodeUtils.isUrl(proInfo.imageUrl))
					{
						LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						LinearLayout topImageLayout = (LinearLayout)inflater.inflate(
								R.layout.hmm_images, null, false);
						// Stored in fields before the task starts, because the task receives only
						// this activity and the URL.
						loadingProgress = (ProgressBar)topImageLayout.findViewById(R.id.loading_progress);
						loadingImage = (ImageView)topImageLayout.findViewById(R.id.pro_image);
						productContainer.addView(topImageLayout);
						//分割线
						TextView lineSplit = (TextView)inflater.inflate(
								R.layout.split, null, false);
						lineSplit.setHeight(1);
						productContainer.addView(lineSplit);
						new LocalCodeBitmapTask(LocalCodeResult.this).execute(new String[]{proInfo.imageUrl});
						loadimageurl=true;
					}
				}

				// LinkedHashMap keeps insertion order, so rows appear in the order of the puts
				// below; null or empty values are skipped.
				LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

				// A non-URL image value is shown as the code field, labelled ISBN when code passes
				// isIsbn13 and EAN otherwise.
				if(!loadimageurl && proInfo.imageUrl!=null && proInfo.imageUrl.length()>0) {
					if(BarcodeUtils.isIsbn13(code))
					{
						fields.put(getString(R.string.hmm_product_mcode_isbn), proInfo.imageUrl);
					}
					else
					{
						fields.put(getString(R.string.hmm_product_mcode_ean), proInfo.imageUrl);
					}
				}

				if(proInfo.serialNo!=null && proInfo.serialNo.length()>0)
					fields.put(getString(R.string.hmm_product_sn), proInfo.serialNo);
				if(proInfo.brand!=null && proInfo.brand.length()>0)
					fields.put(getString(R.string.hmm_product_brand), proInfo.brand);
				if(proInfo.category!=null && proInfo.category.length()>0)
					fields.put(getString(R.string.hmm_product_cat), proInfo.category);
				if(proInfo.spec!=null && proInfo.spec.length()>0)
					fields.put(getString(R.string.hmm_product_spec), proInfo.spec);
				if(proInfo.upc!=null && proInfo.upc.length()>0)
					fields.put(getString(R.string.hmm_product_upc), proInfo.upc);
				if(proInfo.color!=null && proInfo.color.length()>0)
					fields.put(getString(R.string.hmm_product_color), proInfo.color);
				if(proInfo.status!=null && proInfo.status.length()>0)
					fields.put(getString(R.string.hmm_product_status), proInfo.status);
				if(proInfo.origin!=null && proInfo.origin.length()>0)
					fields.put(getString(R.string.hmm_product_origin), proInfo.origin);
				if(proInfo.netContent!=null && proInfo.netContent.length()>0)
					fields.put(getString(R.string.hmm_product_net), proInfo.netContent);
				if(proInfo.manufacturer!=null && proInfo.manufacturer.length()>0)
					fields.put(getString(R.string.hmm_product_producer), proInfo.manufacturer);

				if(!fields.isEmpty() && fields.size() > 0)
				{
					// Each row is the label string followed directly by its value, with a
					// one-pixel split line after it.
					for(String key : fields.keySet()) {
						String value = fields.get(key);
						LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						TextView line2 = (TextView)inflater.inflate(
								R.layout.autolinktext, null, false);
						line2.setText(key+value);
						line2.setTextAppearance(LocalCodeResult.this, R.style.SmallFont);
						line2.setPadding(this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top));
						productContainer.addView(line2);

						//分割线
						TextView lineSplit1 = (TextView)inflater.inflate(
								R.layout.split, null, false);
						lineSplit1.setHeight(1);
						productContainer.addView(lineSplit1);
					}
				}

				// Each link becomes a spacer, a split line, a store button and another split line.
				List<ProPrice> gotos = proInfo.links;
				if(gotos != null)
				{
					for(ProPrice info : gotos)
					{
						//空行
						View le = new View(this);
						le.setLayoutParams(new android.view.ViewGroup.LayoutParams(
								0,
								10));
						productContainer.addView(le);

						LayoutInflater viewFlipperInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						Button buttonWorkCode = (Button)viewFlipperInflater.inflate(R.layout.smallbutton,
								null,
								true);
						//分割线
						TextView lineSplit = (TextView)viewFlipperInflater.inflate(
								R.layout.split, null, false);
						lineSplit.setHeight(1);
						productContainer.addView(lineSplit);
						Drawable lDrawable = null;
						// A store icon is picked from the first matching host substring found in
						// the URL; a null URL or one with no match gets no icon.
						if(info.url!=null) {
							if(info.url.indexOf("yihaodian.com")>=0) {
								lDrawable = getResources().getDrawable(R.drawable.yihaodian);
							} else if(info.url.indexOf("amazon")>=0) {
								lDrawable = getResources().getDrawable(R.drawable.amazon);
							} else if(info.url.indexOf("dangdang.com")>=0) {
								lDrawable = getResources().getDrawable(R.drawable.dangdang);
							} else if(info.url.indexOf("taobao.com")>=0) {
								lDrawable = getResources().getDrawable(R.drawable.taobao);
							} else if(info.url.indexOf("360buy.com")>=0) {
								lDrawable = getResources().getDrawable(R.drawable.jingdong);
							}
						}
						// With an icon, the button text is only the store name. Without one it is
						// the price, two spaces and the store name, e.g. a price of 12.5 and store
						// name S give "12.5  S".
						if(lDrawable!=null) {
							buttonWorkCode.setCompoundDrawablesWithIntrinsicBounds(
									lDrawable, null,
									getResources().getDrawable(R.drawable.next), null);
							buttonWorkCode.setCompoundDrawablePadding(10);
							buttonWorkCode.setText(info.store_name);
						}
						else
						{
							buttonWorkCode.setCompoundDrawablesWithIntrinsicBounds(
									null, null,
									getResources().getDrawable(R.drawable.next), null);
							buttonWorkCode.setCompoundDrawablePadding(10);
							buttonWorkCode.setText(info.price+"  "+info.store_name);
						}

						buttonWorkCode.setMinHeight(this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top_large));
						buttonWorkCode.setTextAppearance(LocalCodeResult.this, R.style.ButtonFontProduct);
						buttonWorkCode.setClickable(true);
						// The click listener receives the link's URL and its list.
						buttonWorkCode.setOnClickListener(new LocalCodeProListClickListener(this, info.url, info.list));
						productContainer.addView(buttonWorkCode);
						//分割线
						TextView lineSplit2 = (TextView)viewFlipperInflater.inflate(
								R.layout.split, null, false);
						lineSplit2.setHeight(1);
						productContainer.addView(lineSplit2);
					}
				}
			}

			// The logged value depends on the image value. A non-empty one gives image value plus
			// the literal plus proInfo.code; a null one gives the literal plus code; an empty one
			// logs nothing.
			if(productFlag==1 && !isHistory) {
				if (proInfo.imageUrl != null) {
					if (proInfo.imageUrl.length() > 0) {
						new ScanLogTask(LocalCodeResult.this, productFlag, proInfo.imageUrl + "CMBAR" + proInfo.code)
								.execute(new String[]{code});
					}
				} else {
					new ScanLogTask(LocalCodeResult.this, productFlag, "CMBAR" + code)
							.execute(new String[]{code});
				}
			}
		} else {

			// A null result gets the not-found text and a scan-more button wired to
			// LocalCodeProductListener.
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			TextView line2 = (TextView)inflater.inflate(
					R.layout.autolinktext, null, false);
			line2.setText(R.string.hmm_product_no_found);
            line2.setTextAppearance(LocalCodeResult.this, R.style.SmallFont);
			line2.setPadding(this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top));
			productContainer.addView(line2);

            //分割线
            TextView lineSplit1 = (TextView)inflater.inflate(
                    R.layout.split, null, false);
            lineSplit1.setHeight(1);
            productContainer.addView(lineSplit1);

			LayoutInflater viewFlipperInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Button buttonWorkCode = (Button)viewFlipperInflater.inflate(R.layout.smallbutton,
					null,
					true);
			buttonWorkCode.setBackgroundResource(R.drawable.bg_rounded_btn_gray);

			View le = new View(this);
			le.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					0,
					10));
			productContainer.addView(le);
			buttonWorkCode.setTextAppearance(LocalCodeResult.this, R.style.ButtonFont);
			buttonWorkCode.setClickable(true);
			buttonWorkCode.setText(R.string.scanmore);
			buttonWorkCode.setOnClickListener(new LocalCodeProductListener(this));
			productContainer.addView(buttonWorkCode);

			// Null results are logged as the literal plus the scanned code, under the same
			// productFlag and history conditions.
			if(productFlag==1 && !isHistory) {
				new ScanLogTask(LocalCodeResult.this, productFlag, "CMBAR" + code)
						.execute(new String[]{code});
			}
		}
	}

	/**
	 * Set to 1 in onCreate for product codes; showProductInfo logs lookups only when it is 1.
	 */
	int productFlag = 0;
	/**
	 * Resets productContainer to a single loading row naming the code, then starts the product
	 * fetch when the network is up. Otherwise it adds a scan-more button and opens the network
	 * error dialog. Removing old views first keeps repeated calls from stacking rows.
	 */
	final void showLoadingItem(String code) {
		productContainer.removeAllViews();

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView lLoadingTxt = (TextView)inflater.inflate(
				R.layout.autolinktext, null, false);
		lLoadingTxt.setText(getString(R.string.hmm_product_loading)+code);
        lLoadingTxt.setTextAppearance(LocalCodeResult.this, R.style.SmallFont);
        lLoadingTxt.setPadding(this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top));
        productContainer.addView(lLoadingTxt);

        //分割线
        TextView lineSplit1 = (TextView)inflater.inflate(
                R.layout.split, null, false);
        lineSplit1.setHeight(1);
        productContainer.addView(lineSplit1);

		// Without a network the fetch task is not started, so no lookup result can follow from
		// this call.
		if(BarcodeUtils.isNetworkAvailable(this))
		{
			// The format name comes first and the code second, and LocalCodeFetchTask receives them
			// in that order.
			new LocalCodeFetchTask(LocalCodeResult.this).execute(new String[]{Cache.getCodeFormatName(), code});
		}
		else
		{
			// The offline button is wired to LocalCodeShareListener, not to the product listener
			// used for a null result.
			LayoutInflater viewFlipperInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Button buttonWorkCode = (Button)viewFlipperInflater.inflate(R.layout.smallbutton,
					null,
					true);
			buttonWorkCode.setBackgroundResource(R.drawable.bg_rounded_btn_gray);
            //空行
            View le = new View(this);
            le.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    0,
                    10));
            productContainer.addView(le);
			buttonWorkCode.setTextAppearance(LocalCodeResult.this, R.style.ButtonFont);
			buttonWorkCode.setClickable(true);
			buttonWorkCode.setText(R.string.scanmore);
			buttonWorkCode.setOnClickListener(new LocalCodeShareListener(this));
			productContainer.addView(buttonWorkCode);

			openNetErrDialog();
		}
	}



	/**
	 * Replaces textContainer with the raw code in one auto-linked row plus a split line;
	 * Linkify.ALL turns web addresses, e-mail addresses, phone numbers and map addresses in it
	 * into links.
	 */
	final void showTextResult(String code) {
		textContainer.removeAllViews();

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView line2 = (TextView)inflater.inflate(
				R.layout.autolinktext, null, false);
		line2.setAutoLinkMask(Linkify.ALL);
		line2.setText(code);
        line2.setTextAppearance(LocalCodeResult.this, R.style.SmallFont);
        line2.setPadding(this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top));
		textContainer.addView(line2);

        //分割线
        TextView lineSplit1 = (TextView)inflater.inflate(
                R.layout.split, null, false);
        lineSplit1.setHeight(1);
        textContainer.addView(lineSplit1);
	}

	/**
	 * When BarcodeUtils.isFileSaved accepts the path, the screen is finished and a success toast
	 * (level 0) is shown. Otherwise a failure toast (level 2) appears and the screen stays open.
	 */
	final void handleSaveResult(String file) {
		if(BarcodeUtils.isFileSaved(file)) {
			// finish only schedules the close, so the toast raised after it still appears.
			finish();
            setToast(getString(R.string.hmm_mylib_saved), 0);
        } else {
            setToast(getString(R.string.hmm_mylib_save_err), 2);
        }
	}

	/**
	 * Defaults to true when the Intent omits it; false shows the back button and sends non-product
	 * codes down the codeType branches in onCreate.
	 */
	boolean isScan;
	boolean isLinkAllowed = true;

	/**
	 * Style spec from the "imgstyle" extra, parsed by showEncodedImage; read only when isEncode is
	 * true.
	 */
	String imageStyle;
	boolean isProductCode = false;
	/**
	 * True when opened from history; suppresses scan logging and hides the scan-again button.
	 */
	boolean isHistory = false;
	/**
	 * Shows saveFileLayout in place of saveLayout and hides scan-again.
	 */
	boolean isSaveFile = false;
	/**
	 * Name from the card's "M" field; used to reload the card image and as the save name in
	 * onActivityResult.
	 */
	String fileName;
	String deleteFileName="";
	/**
	 * When true, the code is drawn as a QR image in codeImage and dialog 2 instead of using the
	 * cached bitmap.
	 */
	boolean isEncode = false;

	/**
	 * Latest card image task. Its status decides whether a contact tap must confirm first, and
	 * whether a codeImage tap restarts it.
	 */
	QueryCardImageTask loadTask;

	/**
	 * Read only when isScan is false: 2 starts a record task, 14 a query task, and any other value
	 * the bare link view.
	 */
	int codeType = 0;
	/**
	 * Reads the code and flags, binds views and listeners, then picks one display path. Product
	 * codes go to showLoadingItem, scanned codes are classified and rendered by type, and
	 * non-scanned codes follow codeType. All views are looked up before any path runs, because
	 * every path writes to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.contentlayout_result);
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An empty detail is set first, so later reads of productInfo see an object even before a
		// lookup finishes.
		productInfo = new ProductDetail();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		settings = new AppPreferences(this);

		Bundle extras = getIntent().getExtras();
		// A missing "code" extra becomes the empty string; a present one is trimmed, so " 123 "
		// becomes "123", and then stripped of control characters.
		code = extras.containsKey("code") ? extras.getString("code").trim() : "";
		code = BarcodeUtils.stripControlChars(code);

		codeType = extras.getInt("codetype", 0);
		isScan = extras.getBoolean("isScan", true);
		isHistory = extras.getBoolean("isHistory", false);
		isSaveFile = extras.getBoolean("isSaveFile", false);
		isEncode = extras.getBoolean("isEncode", false);
		deleteFileName = extras.getString("delfilename");
		imageStyle = extras.getString("imgstyle");
		deleteId = extras.getInt("delid");

		mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
		textContainer = (LinearLayout) findViewById(R.id.textContainer);
		productContainer = (LinearLayout) findViewById(R.id.productContainer);
		headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
		footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
		titleLabel = (TextView) findViewById(R.id.titleLabel);
		typeLabel = (TextView) findViewById(R.id.typeLabel);
		codeImage = (ImageView) findViewById(R.id.codeImage);
		codeTypeLabel = (TextView) findViewById(R.id.codeTypeLabel);
		openWebButton = (Button) findViewById(R.id.openWebButton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		headerText = (TextView) findViewById(R.id.headerText);
		headerText.setText(R.string.product_header_text);

		saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		backButton = (ImageButton) findViewById(R.id.back_Button);
		scanAgainButton = (ImageButton) findViewById(R.id.scan_Button);
        // Scan-again is made visible here and hidden again below for history and save-file
        // screens.
        scanAgainButton.setVisibility(View.VISIBLE);
		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		cardLayout = (LinearLayout) findViewById(R.id.cardLayout);
		cardInfoLayout = (LinearLayout) findViewById(R.id.cardInfoLayout);
		smsLayout = (LinearLayout) findViewById(R.id.smsLayout);
		smsSendLayout = (LinearLayout) findViewById(R.id.smsSendLayout);
		mailLayout = (LinearLayout) findViewById(R.id.mailLayout);
		saveFileLayout = (LinearLayout) findViewById(R.id.saveFileLayout);
		telLayout = (LinearLayout) findViewById(R.id.telLayout);
		urlLayout = (LinearLayout) findViewById(R.id.urlLayout);
        noProductLayout = (LinearLayout) findViewById(R.id.noProductLayout);

		// Non-scanned screens get a back button; scanned ones lose codeImage's background instead.
		if(!isScan)
		{
			backButton.setVisibility(View.VISIBLE);
		}
		else
		{
			codeImage.setBackgroundResource(0);
		}


		if(isHistory || isSaveFile)
		{
			scanAgainButton.setVisibility(View.INVISIBLE);
		}
		if(isSaveFile)
		{
			saveFileLayout.setVisibility(View.VISIBLE);
			saveLayout.setVisibility(View.GONE);
		}
		codeImage.setOnClickListener(this);
		openWebButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
        noProductLayout.setOnClickListener(this);
		saveLayout.setOnClickListener(this);
		scanAgainButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		cardInfoLayout.setOnClickListener(this);
		smsLayout.setOnClickListener(this);
		mailLayout.setOnClickListener(this);
		smsSendLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		urlLayout.setOnClickListener(this);
		saveFileLayout.setOnClickListener(this);

		cachedBitmap = Cache.bitmap;
		codeHelper = new CollectionDao(LocalCodeResult.this);
		// Any failure while setting the cached bitmap is ignored, leaving codeImage as laid out.
		try {
			if(cachedBitmap!=null)
			{
				codeImage.setImageBitmap(cachedBitmap);
			}
		} catch (Exception e) {
			
		}


		helper = new ScanResultParser(LocalCodeResult.this);

        // The scan type stored in Cache, not the Intent, decides between the product path and the
        // 2D-code path.
        if(Cache.getScanType().equals(CodeType.PROCODE)) {
			isProductCode = true;
			if(!isScan)
			{
				headerLayout.setVisibility(View.GONE);
			}
			// Labels use ISBN wording when code passes isIsbn13 and goods wording otherwise.
			codeTypeLabel.setText(Cache.getCodeFormatName());
			titleLabel.setText(R.string.proi_product_title);
			typeLabel.setText(BarcodeUtils.isIsbn13(code)?
					getString(R.string.product_code_isbn_title):
					getString(R.string.product_code_goods_title));
			headerText.setText(BarcodeUtils.isIsbn13(code)?
					getString(R.string.product_code_isbn_title):
					getString(R.string.product_code_goods_title));
			productContainer.setVisibility(View.VISIBLE);
			textContainer.setVisibility(View.GONE);
			// Set before the lookup starts, since its result is logged only when productFlag is 1.
			productFlag = 1;
			showLoadingItem(code);
        } else {
			isProductCode = false;
			// 展示二维码类型Title
			if(Cache.getScanType().equals(CodeType.DM)) {
				codeTypeLabel.setText(R.string.hmm_datamatrix);
			} else {
				codeTypeLabel.setText(R.string.hmm_qrcode);
			}
			productContainer.setVisibility(View.GONE);
			textContainer.setVisibility(View.VISIBLE);

            String result = code;

            textContainer.removeAllViews();

			if(isScan)
			{
                // A type recognised from the prefix is used directly. NONE falls back to content
                // detection with mode 0, and in that case the title changes and the
                // unrecognised-code toast may appear.
                BarcodeType detectedType = ScanResultParser.typeFromPrefix(result);
                BarcodeType type = detectedType;
                if(detectedType.equals(BarcodeType.NONE)) {
                    type = ScanResultParser.detectType(result, 0);
                }

                showTypeViews(type);
                typeLabel.setText(helper.getTypeLabel(type));
                headerText.setText(helper.getTypeLabel(type));

                if(detectedType.equals(BarcodeType.NONE)) {

                    titleLabel.setText(getString(R.string.iden_result));

                    // 根据设置，提示无法识别的二维码
                    if(preferences.getBoolean("preferences_show", false)
                            && (!type.equals(BarcodeType.TAX)))
                    {
                        setToast(getString(R.string.hmm_code_no_identify), 2);
                    }
                }else {
                    titleLabel.setText(getString(R.string.proi_code_info_title));
                }

                // URL results are logged with type 2 unless opened from history, then sent whole
                // to LocalCodeRecordTask; both host outcomes start the same task.
                if(type.equals(BarcodeType.URL)) {
                    if(!isHistory)
                        new ScanLogTask(LocalCodeResult.this,
                                2, code).execute(new String[]{code});

                    isLinkAllowed=false;
                    String na = ScanResultParser.getHost(result);
                    if(ScanResultParser.isKnownHost(na)) {
                        new LocalCodeRecordTask(LocalCodeResult.this).execute(new String[]{result});

                    } else {
                        new LocalCodeRecordTask(LocalCodeResult.this).execute(new String[]{result});
                    }

                    if(isEncode) {
                        showEncodedImage(codeImage, code, imageStyle, 10);
                    }

                } else if(type.equals(BarcodeType.WEBSITE)) {
                    // WEBSITE results are logged with type 0 and rendered from parseFields through
                    // buildSimpleViews, each view padded and followed by a split line; a null view
                    // array adds nothing.
                    if(!isHistory)
                        new ScanLogTask(LocalCodeResult.this,
                                0, code).execute(new String[]{code});

					LinkedHashMap<String,String> fields = helper.parseFields(result);
					TextView[] views = helper.buildSimpleViews(fields);
					if(views != null)
					{
						for(TextView view : views)
						{
							view.setPadding(this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top));
							textContainer.addView(view);

							//分割线
							inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							TextView lineSplit1 = (TextView)inflater.inflate(
									R.layout.split, null, false);
							lineSplit1.setHeight(1);
							textContainer.addView(lineSplit1);
						}
					}

					if(isEncode)
					{
						showEncodedImage(codeImage, code, imageStyle, 10);
					}
				}else if(type.equals(BarcodeType.TXT)) {
					// Same rendering as WEBSITE; only the rows that showTypeViews made visible
					// differ.
					if(!isHistory)
						new ScanLogTask(LocalCodeResult.this,
								0, code).execute(new String[]{code});

					LinkedHashMap<String,String> fields = helper.parseFields(result);
					TextView[] views = helper.buildSimpleViews(fields);
					if(views != null)
					{
						for(TextView view : views)
						{
							view.setPadding(this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top));
							textContainer.addView(view);
							//分割线
							inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							TextView lineSplit1 = (TextView)inflater.inflate(
									R.layout.split, null, false);
							lineSplit1.setHeight(1);
							textContainer.addView(lineSplit1);
						}
					}

					if(isEncode)
					{
						showEncodedImage(codeImage, code, imageStyle, 10);
					}
				} else {
					// All other types are logged with type 0; results accepted by isTaxRecord go
					// to CodeResultQueryTask instead of being parsed here.
					if(!isHistory)
						new ScanLogTask(LocalCodeResult.this,
								0, code).execute(new String[]{code});

					if(ScanResultParser.isTaxRecord(result)) {
						new CodeResultQueryTask(LocalCodeResult.this).execute(new String[] {result});
					} else {
						LinkedHashMap<String,String> fields = helper.parseFields(result);
						TextView[] views = helper.buildContactViews(fields, type);
						if(views != null)
						{
							// A card with an "EXT" field enables the web and card-info actions. If
							// an "M" field is also present, companyKey is derived and the image
							// load starts, e.g. EXT=e and M=m start the task with {m,
							// getQueryParam("companyid", e)}.
							if(fields.containsKey("EXT") && type == BarcodeType.CARD)
							{
								companyId = fields.get("EXT");
								openWebButton.setVisibility(View.VISIBLE);
								cardInfoLayout.setVisibility(View.VISIBLE);
								cardCode = result;
								if(fields.containsKey("M"))
								{
									companyKey = BarcodeUtils.getQueryParam("companyid", companyId);
									fileName = fields.get("M");
									loadTask = new QueryCardImageTask(LocalCodeResult.this);
									loadTask.execute(new String[]{fields.get("M"),companyKey});
								}
							}
							for(TextView view : views)
							{
								view.setPadding(this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_left), this.getResources().getDimensionPixelSize(R.dimen.hmm_padding_top));
								textContainer.addView(view);
								//分割线
								inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								TextView lineSplit1 = (TextView)inflater.inflate(
										R.layout.split, null, false);
								lineSplit1.setHeight(1);
								textContainer.addView(lineSplit1);
							}
						}
					}
					// Encoded codes are drawn for tax records too, since this check sits outside
					// the tax test.
					if(isEncode)
					{
						showEncodedImage(codeImage, code, imageStyle, 10);
					}
				}
			}else if(codeType==2) {
				isLinkAllowed = false;

				String na = ScanResultParser.getHost(result);
				if(ScanResultParser.isKnownHost(na)) {
					new LocalCodeRecordTask(LocalCodeResult.this).execute(new String[]{result});
				} else {
					new LocalCodeRecordTask(LocalCodeResult.this).execute(new String[]{result});
				}
			}else if(codeType==14) {
				BarcodeType detectedType = ScanResultParser.typeFromPrefix(result);
				BarcodeType type = detectedType;
				if(detectedType.equals(BarcodeType.NONE)) {
					type = ScanResultParser.detectType(result, 0);
				}

				showTypeViews(type);
				typeLabel.setText(helper.getTypeLabel(type));
				headerText.setText(helper.getTypeLabel(type));
				if(detectedType.equals(BarcodeType.NONE)) {
					titleLabel.setText(getString(R.string.iden_result));
				} else {
					titleLabel.setText(getString(R.string.proi_code_info_title));
				}

				new CodeResultQueryTask(LocalCodeResult.this).execute(new String[] {result});
			}else {
				showTypeViews(BarcodeType.URL);

				codeImage.setVisibility(View.GONE);
				headerLayout.setVisibility(View.GONE);
				footerLayout.setVisibility(View.GONE);
				typeLabel.setText(getString(R.string.web_link));
				headerText.setText(getString(R.string.web_link));
				new LocalCodeRecordTask(LocalCodeResult.this).execute(new String[]{result});
			}
		}
	}


	/**
	 * Last colour and frame indices parsed by showEncodedImage.
	 */
	private int colorIndex = 0;
	private int frameIndex = 0;

	ImageButton backButton;
	ImageButton scanAgainButton;

	/**
	 * Parser built in onCreate before any branch uses it; supplies labels, field maps, views and
	 * the per-type parse results that onClick reads.
	 */
	ScanResultParser helper;

	/**
	 * Rows looked up in onCreate; onClick compares the tapped view against each of them with
	 * equals.
	 */
	LinearLayout saveLayout;
	LinearLayout shareLayout;
    LinearLayout noProductLayout;

	/**
	 * Per-type action rows whose visibility showTypeViews sets.
	 */
	LinearLayout cardLayout;
	LinearLayout cardInfoLayout;
	LinearLayout smsLayout;
	LinearLayout smsSendLayout;
	LinearLayout mailLayout;
	LinearLayout saveFileLayout;
	LinearLayout telLayout;
	LinearLayout urlLayout;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * When non-null, a codeImage tap shows it doubled in dialog 3, and onActivityResult request 1
	 * saves it under fileName.
	 */
	Bitmap decodedBitmap;

	/**
	 * Rebuilt on each product save when productInfo is non-null; otherwise the previous value,
	 * initially empty, is used.
	 */
	String productCode="";
	int deleteId = 0;

	/**
	 * Dispatches on the tapped view by comparing it with each stored view in turn; the first match
	 * runs and the rest are skipped.
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(saveLayout)) {
			// Holds saveCode's outcome: 1 saved, 0 failed, 2 already present, each mapped to its
			// own toast. It stays 0 when no save is attempted.
			int type = 0;
			if(isProductCode) {
				if(productInfo!=null)
					productCode  = BarcodeUtils.buildCodeLabel(productInfo, code);
                // An empty product label skips the save, so type stays 0 and the failure toast is
                // shown.
                if(productCode.length()>0)
				{
                    // Product codes are classified with mode 1 and encoded with flag 1; other
                    // codes use 0 for both.
                    int type1 = BarcodeUtils.encodeType(ScanResultParser.detectType(productCode, isProductCode ? 1 : 0), 1);
					type = BarcodePrinter.saveCode(
							this,
							productCode,
							productCode,
							type1, settings);
				}
			} else {
				// encodeType turns the detected type into the integer stored with the saved code.
				int i = BarcodeUtils.encodeType(ScanResultParser.detectType(code, 0), 0);
				// 类型14且有备用内容时保存备用内容
				if(i==14 && !TextUtils.isEmpty(altCode))
					type = BarcodePrinter.saveCode(
							this,
							altCode,
							code,
							i, settings);
				else
					type = BarcodePrinter.saveCode(
							this,
							code,
							code,
							i, settings);
			}
			if(type==1) {
				setToast(getString(R.string.hmm_save_succeed), 0);
			} else if(type==0) {
				setToast(getString(R.string.hmm_save_err), 2);
			} else if(type==2) {
				setToast(getString(R.string.hmm_code_exited), 1);
			}


		} else if(v.equals(shareLayout)) {

            // Share text is chosen in order: a fixed text for tax records, the raw code for URLs,
            // text built from productInfo for product codes, otherwise helper.rebuildText(code).
            BarcodeType type = ScanResultParser.detectType(code, isProductCode? 1 : 0);

            String shareCodeStr = "";
            if(ScanResultParser.isTaxRecord(code)){
                shareCodeStr = "我用@扫码助手 扫描了一张广东发票二维码, #手机二维码#支持广东地税发票的登记、查验和兑奖啦~快来体验吧,客户端下载地址: http://download.example/app";
            } else if(type.equals(BarcodeType.URL)) {
                shareCodeStr = code;
            } else if(isProductCode) {
                shareCodeStr = BarcodeUtils.buildProductText(productInfo, code);
            } else {
				shareCodeStr = helper.rebuildText(code);
            }
			Function.Share(getString(R.string.hmm_share_info), shareCodeStr, this);

		} else if(v.equals(scanAgainButton)) {
			// Scanning restarts before this screen closes.
			gotoScanning();
            finish();
        } else if(v.equals(cardLayout)) {
			// While the card image task is still running, a yes/no dialog asks first; otherwise
			// the contact parsed from code is added at once.
			if(loadTask!=null && (loadTask.getStatus() == AsyncTask.Status.RUNNING)) {

				new AlertDialog.Builder(this)
						.setMessage(getResources().getString(R.string.is_count))
						.setPositiveButton("是", new CancelLoadConfirmListener(this))
						.setNegativeButton("否", new LocalCodeCancelListener(this)).show();
			}
			else
			{
				BarcodeUtils.addContact(LocalCodeResult.this, helper.parseContact(code));
			}
		} else if(v.equals(cardInfoLayout)) {
			// Card info needs cardCode, which is set only for cards with an "EXT" field; the
			// avatar extra is added only when cardInfo is enabled.
			if(!TextUtils.isEmpty(cardCode))
			{
				Intent intent = new Intent(LocalCodeResult.this, CardInfo.class);
				intent.putExtra("cardcode", cardCode);
				if(cardInfo != null && cardInfo.enabled)
				{
					intent.putExtra("cardavatar", cardInfo.value);
				}
				startActivity(intent);
			}
		} else if(v.equals(smsLayout)) {
			// smsLayout hands body and number to sendSms; smsSendLayout instead saves them with
			// saveSmsDraft and toasts the outcome.
			MessageInfo smsInfo = helper.parseSms(code);
			BarcodeUtils.sendSms(LocalCodeResult.this, smsInfo.body, smsInfo.number);
		} else if(v.equals(smsSendLayout)) {
			MessageInfo smsInfo = helper.parseSms(code);
			if(BarcodeUtils.saveSmsDraft(LocalCodeResult.this, smsInfo.body, smsInfo.number)) {
				setToast(getString(R.string.hmm_sms_send_success), 0);
			} else {
				setToast(getString(R.string.hmm_sms_send_err), 2);
			}
		} else if(v.equals(mailLayout)) {
			Option mailInfo = helper.parseEmail(code);
			BarcodeUtils.sendEmail(LocalCodeResult.this, new String[]{mailInfo.address}, mailInfo.subject, mailInfo.body);
		} else if(v.equals(telLayout)) {
			BarcodeUtils.dial(LocalCodeResult.this, helper.parseTel(code).number);
		}  else if(v.equals(urlLayout)) {
			// The address opened is the first displayed text of five or more characters, or the
			// fallback that getFirstTextValue returns.
			BarcodeUtils.openUrl(LocalCodeResult.this, getFirstTextValue());
		} else if(v.equals(noProductLayout)) {
            Intent intent = new Intent(LocalCodeResult.this, ProductNothingActivity.class);
            ProductInfo info = new ProductInfo();
            // The type is 2 for codes passing isIsbn13 and 1 otherwise; the latest productInfo
            // travels along as "mproInfo".
            info.type = BarcodeUtils.isIsbn13(code) ? 2 : 1;
            info.code = code;
            intent.putExtra("info", info);
            intent.putExtra("type", 1);
            intent.putExtra("mproInfo", productInfo);

            startActivity(intent);
        } else if(v.equals(backButton)) {
			finish();
		} else if(v.equals(saveFileLayout)){

			// Dialog 1 is offered only when external storage is mounted.
			if(BarcodeUtils.isExternalStorageMounted()) {
				showDialog(1);
			} else {
				setToast(getString(R.string.hmm_sdcard_err),2);
			}
		} else if(v.equals(openWebButton)) {

			// companyId is passed as the page address; any exception while starting WebActivity is
			// ignored.
			try {
				Intent intent = new Intent(LocalCodeResult.this, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("type", true);
				bundle.putString("url", companyId);
				bundle.putBoolean("isNotCmCCURL", false);
				bundle.putBoolean("isScan", false);
				intent.putExtras(bundle);

				startActivity(intent);
			} catch(Exception e) {
			}
		} else if(v.equals(codeImage)) {
            // With no decoded image, dialog 2 shows the encoded or cached image if either exists,
            // and a finished card image task is restarted with the stored fileName and companyKey.
            // Once decodedBitmap is set, dialog 3 shows it instead.
            if(decodedBitmap==null) {
                if(isEncode || cachedBitmap != null)
                    showDialog(2);

                if(loadTask!=null && loadTask.getStatus() == AsyncTask.Status.FINISHED)
                {
                    if(!TextUtils.isEmpty(fileName))
                    {
                        loadTask = new QueryCardImageTask(LocalCodeResult.this);
                        loadTask.execute(new String[]{fileName,companyKey});
                    }
                }
            } else {
                showDialog(3);
            }
		}
	}

	/**
	 * Request 1 saves decodedBitmap under fileName when both exist, printing any failure. Request
	 * 2 with RESULT_OK and a non-empty "mobile" extra starts CodeRefreshTask with the code and
	 * that number. Other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(requestCode == 1) {

			if(decodedBitmap!=null && !TextUtils.isEmpty(fileName)) {
				try {
					BarcodeUtils.saveQrImage(this, fileName, decodedBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode ==  2){
            if(resultCode == Activity.RESULT_OK) {
                String numbertxt = data.getStringExtra("mobile");
                if(!TextUtils.isEmpty(numbertxt)) {
                    new CodeRefreshTask(this).execute(new String[] {code,numbertxt});
                }
            }
        }
	}

	/**
	 * Builds the managed dialogs: 1 confirms the image save, 2 shows the encoded or cached code
	 * image, 3 shows the decoded image doubled. The Activity keeps each dialog after it is first
	 * created, so the images reflect the state when that id was first shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		LayoutInflater inflater;
		LinearLayout layout;
		switch (id)
		{
			case 1:

				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.hmm_imgdialog_title)
						.setMessage(R.string.hmm_imgdialog_msg)
						.setPositiveButton(R.string.hmm_common_ok, new LocalCodeExitListener(this))
						.setNegativeButton(R.string.hmm_common_cancel, new LocalCodeDismissListener(this))
						.create();
				break;

			case 2:
				dialog = new Dialog(this, R.style.MyDialog);
				inflater = LayoutInflater.from(this);
				layout = (LinearLayout) inflater.inflate(R.layout.pro_image, null);
				ImageView image = (ImageView) layout.findViewById(R.id.pro_img);
				if(isEncode)
				{
					// Padding 27 here versus 10 for codeImage.
					showEncodedImage(image, code, imageStyle,27);
				}
				else
				{
					if(cachedBitmap!=null)
						image.setImageBitmap(cachedBitmap);
				}
				layout.setOnClickListener(new LocalCodeCloseDialogTwoListener(this));
				dialog.setContentView(layout);
				break;

			case 3:
				dialog = new Dialog(this, R.style.MyDialog);
				inflater = LayoutInflater.from(this);
				layout = (LinearLayout) inflater.inflate(R.layout.pro_image, null);
				ImageView combitmap = (ImageView) layout.findViewById(R.id.pro_img);
				if(decodedBitmap == null)
				{
					if(cachedBitmap!=null)
						combitmap.setImageBitmap(cachedBitmap);
				}
				else
				{
					// Scaled to twice each side without filtering, e.g. 150 by 150 becomes 300 by
					// 300; a null decoded image falls back to the cached bitmap.
					combitmap.setImageBitmap(Bitmap.createScaledBitmap(decodedBitmap, decodedBitmap.getWidth()*2, decodedBitmap.getHeight()*2, false));
				}
				layout.setOnClickListener(new LocalCodeCloseDialogThreeListener(this));
				dialog.setContentView(layout);
				break;

			// Unknown ids return null.
			default:
				break;
		}

		return dialog;
	}



	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	/**
	 * Latest lookup result, or the empty detail set in onCreate; read by save, share and the
	 * no-product screen.
	 */
	ProductDetail productInfo;
	/**
	 * When non-empty and the detected type encodes to 14, this is saved as the content in place of
	 * code, with code still passed as the second argument.
	 */
	String altCode="";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
