/*
 * Renders a business card from data passed in the intent (a CardData, an encoded string and an
 * avatar Uri), lets the user switch among five card layouts and saves the result. onCreate draws
 * the QR bitmap from the encoded string and fills the base layout. The template gallery opens by
 * tapping the card or pressing the menu key. The gallery and the left and right buttons call
 * showTemplate, which swaps in a new layout and rebinds it through bindViews and bindCardFields.
 * saveCard writes the rendered card and the QR bitmap as image files on external storage, inserts
 * or updates a PersonalCardDao record pointing at them, then starts CardCenter or UserCenter.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.database.PersonalCardDao;
import com.cmcc.iot.barcode.model.CardData;
import com.cmcc.iot.barcode.model.ExtendedItem;
import com.cmcc.iot.barcode.qrcode.QrCodeView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CardPreView extends BaseActivity implements View.OnClickListener {

	RelativeLayout cardLayout;

	ImageView avatarView;
	ImageView barcodeView;
	ImageButton saveButton;
	ImageButton backButton;
	ImageButton nextButton;
	ImageButton prevButton;
	QrCodeView barcodeHelper;
	TextView title;
	TextView name;
	TextView phone;
	TextView depart;
	TextView company;
	TextView tel;
	TextView zip;
	TextView address;
	TextView email;
	TextView fax;
	TextView backText;
	CardData cardInfo;
	Uri avatarUri;
	LinearLayout nameRow, depatrRow, compRow, telRow, addrRow, zipRow,
			emailRow, faxRow;
	Gallery templateGallery;
	LinearLayout galleryPanel;
	RelativeLayout overlayLayout;
	/**
	 * True while the template gallery and overlay are hidden; toggleGallery flips it, and the
	 * first call from onCreate makes them visible.
	 */
	private boolean galleryHidden;
	private Animation slideInAnim;
	private Animation slideOutAnim;
	private Animation fadeInAnim;
	private Animation fadeOutAnim;
	int avatarWidth;
	int avatarHeight;
	private boolean useDefaultAvatar;
	/**
	 * Encoded card string from the intent; it is drawn as the QR code and stored as the record's
	 * category.
	 */
	String encodeString;
	ExtendedItem cdi;
	Bitmap barcodeBitmap;
	String savedCardPath;
	String savedBarcodePath;
	/**
	 * Row id of the stored card: the cardid extra when editing, otherwise the id returned by the
	 * insert.
	 */
	private int savedCardId;
	/**
	 * Set when the intent carries cardid; saveCard then updates that row instead of inserting a
	 * new one.
	 */
	private boolean editingExisting;
	AppPreferences preferences;
	ScrollView scrollView;
	/**
	 * File path resolved from avatarUri in onCreate; templates 0 to 3 decode the avatar from it.
	 */
	String avatarPath;

	/**
	 * Avatar images are decoded at 80 wide by 140 high, and the gallery starts hidden so the first
	 * toggle shows it.
	 */
	public CardPreView() {
		this.galleryHidden = true;
		this.avatarWidth = 80;
		this.avatarHeight = 140;
		this.useDefaultAvatar = false;
		this.editingExisting = false;
		this.avatarPath = "";
	}

	/**
	 * Looks up every view by id in the current content, so it must run again after showTemplate
	 * attaches a new card layout; each run reloads the animations and registers the click
	 * listeners on the new views.
	 */
	private void bindViews() {
		this.avatarView = ((ImageView) findViewById(R.id.img_card_view_avatar));
		this.barcodeView = ((ImageView) findViewById(R.id.img_card_view_barcode));
		this.name = ((TextView) findViewById(R.id.tv_card_view_name));
		this.phone = ((TextView) findViewById(R.id.tv_card_view_phone));
		this.depart = ((TextView) findViewById(R.id.tv_card_view_division));
		this.company = ((TextView) findViewById(R.id.tv_card_view_corp));
		this.tel = ((TextView) findViewById(R.id.tv_card_view_tel));
		this.address = ((TextView) findViewById(R.id.tv_card_view_address));
		this.zip = ((TextView) findViewById(R.id.tv_card_view_zip));
		this.email = ((TextView) findViewById(R.id.tv_card_view_email));
		this.fax = ((TextView) findViewById(R.id.tv_card_view_fax));
		this.title = ((TextView) findViewById(R.id.tv_card_view_title));
		this.backText = ((TextView) findViewById(R.id.tv_card_view_hint));
		this.backButton = ((ImageButton) findViewById(R.id.btn_card_view_back));
		this.saveButton = ((ImageButton) findViewById(R.id.btn_card_view_school));
		this.prevButton = ((ImageButton) findViewById(R.id.btn_template_left));
		this.nextButton = ((ImageButton) findViewById(R.id.btn_template_right));

		this.backText.setText(R.string.card_view_hint);

		this.scrollView = ((ScrollView) findViewById(R.id.scrollview_card_preview));
		this.cardLayout = ((RelativeLayout) findViewById(R.id.rlayout_card_view));
		this.overlayLayout = ((RelativeLayout) findViewById(R.id.rlayout_card_view_overlay));
		this.galleryPanel = ((LinearLayout) findViewById(R.id.llayout_gallery_container));

		this.nameRow = ((LinearLayout) findViewById(R.id.layout_name));
		this.depatrRow = ((LinearLayout) findViewById(R.id.layout_department));
		this.compRow = ((LinearLayout) findViewById(R.id.layout_company));
		this.telRow = ((LinearLayout) findViewById(R.id.layout_tel));
		this.addrRow = ((LinearLayout) findViewById(R.id.layout_address));
		this.zipRow = ((LinearLayout) findViewById(R.id.layout_zip));
		this.emailRow = ((LinearLayout) findViewById(R.id.layout_email));
		this.faxRow = ((LinearLayout) findViewById(R.id.layout_fax));
		this.slideInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
		this.slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
		this.fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.head_in);
		this.fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.head_out);

		this.cardLayout.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);
		this.prevButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
	}

	/**
	 * Clears the current card's images and background and removes it from the scroll view. It then
	 * inflates the layout for templateID 0 to 4 (cardpreview1 to cardpreview5) and fills it with
	 * the same QR bitmap, avatar and fields. For any other id the old card is removed and nothing
	 * replaces it.
	 */
	final void showTemplate(int templateID) {
		this.barcodeView.setImageBitmap(null);
		this.avatarView.setImageURI(null);
		this.cardLayout.setBackgroundDrawable(null);
		this.scrollView.removeView(this.cardLayout);

		// With a null root, inflate attaches nothing, so each branch adds the card to the scroll
		// view itself.
		LayoutInflater vi = (LayoutInflater) getSystemService("layout_inflater");
		if (templateID == 0) {
			// 模板1
			cardLayout = (RelativeLayout) vi.inflate(R.layout.cardpreview1,
					null, true);
			this.scrollView.addView(this.cardLayout);
			// Rebinding has to follow addView, because the lookups search the activity's content
			// and only find the new card's views once it is attached.
			this.bindViews();
			this.barcodeView.setImageBitmap(this.barcodeBitmap);
			if (this.avatarPath != null && this.avatarPath.length() > 0) {
				avatarView.setImageBitmap(BarcodeUtils.decodeSampled(
						avatarPath, avatarWidth, avatarHeight));
			}

			bindCardFields();
			// 置顶
			overlayLayout.bringToFront();
			galleryPanel.bringToFront();
		} else if (templateID == 1) {
			// 模板2
			cardLayout = (RelativeLayout) vi.inflate(R.layout.cardpreview2,
					null, true);
			this.scrollView.addView(this.cardLayout);
			this.bindViews();
			this.barcodeView.setImageBitmap(barcodeBitmap);
			if (avatarPath != null && avatarPath.length() > 0) {
				avatarView.setImageBitmap(BarcodeUtils.decodeSampled(
						avatarPath, avatarWidth, avatarHeight));
			}
			bindCardFields();
			overlayLayout.bringToFront();
			galleryPanel.bringToFront();
		} else if (templateID == 2) {
			// 模板3
			cardLayout = (RelativeLayout) vi.inflate(R.layout.cardpreview3,
					null, true);
			this.scrollView.addView(this.cardLayout);
			this.bindViews();
			this.barcodeView.setImageBitmap(barcodeBitmap);
			if (avatarPath != null && avatarPath.length() > 0) {
				avatarView.setImageBitmap(BarcodeUtils.decodeSampled(
						avatarPath, avatarWidth, avatarHeight));
			}
			bindCardFields();
			overlayLayout.bringToFront();
			galleryPanel.bringToFront();
		} else if (templateID == 3) {
			// 模板4
			cardLayout = (RelativeLayout) vi.inflate(R.layout.cardpreview4,
					null, true);
			this.scrollView.addView(this.cardLayout);
			this.bindViews();
			this.barcodeView.setImageBitmap(barcodeBitmap);
			if (avatarPath != null && avatarPath.length() > 0) {
				avatarView.setImageBitmap(BarcodeUtils.decodeSampled(
						avatarPath, avatarWidth, avatarHeight));
			}
			bindCardFields();
			overlayLayout.bringToFront();
			galleryPanel.bringToFront();
		} else if (templateID == 4) {
			// 模板5
			cardLayout = (RelativeLayout) vi.inflate(R.layout.cardpreview5,
					null, true);
			this.scrollView.addView(this.cardLayout);
			this.bindViews();
			this.barcodeView.setImageBitmap(barcodeBitmap);
			// Template 4 loads the avatar straight from avatarUri through loadImageInto, while the
			// other templates decode avatarPath.
			BarcodeUtils.loadImageInto(this, avatarView, avatarUri, avatarWidth, avatarHeight);// 加载选中头像
			bindCardFields();
			overlayLayout.bringToFront();
			galleryPanel.bringToFront();
		}

	}

	/**
	 * Hides container when source is null or empty, otherwise writes source into txtView; it never
	 * makes a view visible again, which holds up because each template switch inflates fresh
	 * views.
	 */
	private static void setTextOrHide(View container, TextView txtView,
			String source) {

		if ((source == null) || (source.length() == 0)) {
			container.setVisibility(View.GONE);
			return;
		}
		txtView.setText(source);
	}

	private void bindCardFields() {
		// Name, mobile and title pass the text view as its own container, so only that label is
		// hidden; the other fields hide their whole row. cardInfo must already be set, which
		// onCreate does before its first call.
		setTextOrHide(this.name, this.name, cardInfo.name);
		setTextOrHide(this.phone, this.phone, cardInfo.mobile);
		setTextOrHide(this.title, this.title, cardInfo.title);
		setTextOrHide(this.depatrRow, this.depart, cardInfo.division);
		setTextOrHide(this.compRow, this.company, cardInfo.company);
		setTextOrHide(this.telRow, this.tel, cardInfo.tel);
		setTextOrHide(this.addrRow, this.address, cardInfo.address);
		setTextOrHide(this.emailRow, this.email, cardInfo.email);
		setTextOrHide(this.zipRow, this.zip, cardInfo.zip);
		setTextOrHide(this.faxRow, this.fax, cardInfo.fax);
	}

	/** 显示或隐藏模板列表 */
	private void toggleGallery() {
		// Showing the gallery looks it up again and gives it a new adapter and item-click listener
		// every time.
		if (this.galleryHidden) {
			this.galleryPanel.setVisibility(View.VISIBLE);
			this.overlayLayout.setVisibility(View.VISIBLE);
			this.galleryPanel.startAnimation(this.slideInAnim);
			this.overlayLayout.startAnimation(this.fadeInAnim);
			this.galleryHidden = false;
			this.templateGallery = ((Gallery) findViewById(R.id.gly_template_list));
			this.templateGallery
					.setAdapter(new CardPreViewGalleryAdapter(this, this));
			this.templateGallery
					.setOnItemClickListener(new CardPreViewItemClickListener(
							this));

		} else {
			// Hiding uses INVISIBLE, and the left and right buttons require galleryPanel to be
			// VISIBLE, so they do nothing while it is hidden.
			this.overlayLayout.setVisibility(View.INVISIBLE);
			this.galleryPanel.setVisibility(View.INVISIBLE);
			this.galleryPanel.startAnimation(this.slideOutAnim);
			this.overlayLayout.startAnimation(this.fadeOutAnim);
			this.galleryHidden = true;
		}
	}

	/**
	 * Works in three stages: the rendered card and the QR bitmap are written as files, then a
	 * record holding both paths is stored, then the next screen is started. An uncreatable folder
	 * or a failed card write returns early, before anything reaches the database, and unmounted
	 * storage only gives a toast.
	 */
	final void saveCard() {
		if (BarcodeUtils.isExternalStorageMounted()) {
			// Lays the card out at its measured size and builds its drawing cache so the card on
			// screen can be captured as a bitmap.
			this.cardLayout.setDrawingCacheEnabled(true);
			this.cardLayout.layout(0, 0, this.cardLayout.getMeasuredWidth(),
					this.cardLayout.getMeasuredHeight());

			this.cardLayout.buildDrawingCache();
			this.cardLayout.refreshDrawableState();
			Bitmap cacheBitmap = this.cardLayout.getDrawingCache();
			if (cacheBitmap != null) {

				Time time = new Time();
				time.setToNow();
				// A 14-digit stamp of year, month, day, hour, minute and second names the files,
				// as in card followed by the stamp and .jpg.
				String name = time.format("%Y%m%d%H%M%S").toString();
				String path = Environment.getExternalStorageDirectory()
						.getPath();// 获取SDCARD文件路径
				String dstPath = new StringBuilder(String.valueOf(path)).append("/cmbarcode/localcard").toString();
				Log.v( "cmbarcode","保存名片的文件夹路径getoo===》"+dstPath);
				File savePath = new File(dstPath);
				// If the folder is missing and cannot be created, the method returns with nothing
				// saved and no message.
				if (!savePath.exists() && !savePath.mkdirs()) {
					return;
				}
				if (dstPath == null)
					setToast(getString(R.string.sd_open_failed), 2);
				else
					this.savedCardPath = (dstPath + "/" + "card" + name + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(
							this.savedCardPath);
					try {
						cacheBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.flush();
					} finally {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					setToast(getString(R.string.save_card_failed), 2);
					return;
				}
			} else {
				// With a null cache, savedCardPath keeps its earlier value and the save goes on
				// with the barcode file.
				Log.v("cmbarcode", "cache图片是个null");
			}
			if (this.barcodeBitmap != null) {
				Time time = new Time();
				time.setToNow();
				String name = time.format("%Y%m%d%H%M%S").toString();
				String path = Environment.getExternalStorageDirectory()
						.getPath();// 获取SDCARD文件路径
				String dstPath = new StringBuilder(String.valueOf(path)).append("/cmbarcode/localcard").toString();
				File savePath = new File(dstPath);
				if (!savePath.exists() && !savePath.mkdirs()) {
					return;
				}
				if (dstPath == null)
					setToast(getString(R.string.sd_open_failed), 2);
				else
					this.savedBarcodePath = new StringBuilder(String
							.valueOf(dstPath)).append("/").append("barcode")
							.append(name).append(".jpg").toString();
				try {
					FileOutputStream out = new FileOutputStream(
							this.savedBarcodePath);
					try {
						this.barcodeBitmap.compress(Bitmap.CompressFormat.PNG,
								90, out);
						out.flush();
					} finally {
						out.close();
					}
					// The success toast appears only after the barcode file is written.
					setToast(getString(R.string.save_card_success), 2);
				} catch (Exception e) {
					e.printStackTrace();
					setToast(getString(R.string.save_card_failed), 2);
				}

			}

			// The record keeps the card image path as name, the barcode image path as title, the
			// avatar file path as summary, the encoded string as category and Cache.getMobile() as
			// tag; CardInfo reads the category and summary back.
			this.cdi = new ExtendedItem();
			this.cdi.setName(this.savedCardPath);
			this.cdi.setTitle(this.savedBarcodePath);
			if ((this.avatarUri != null)
					&& (this.avatarUri.toString().length() > 0)) {
				this.cdi.setSummary(BarcodeUtils.getPathFromUri(this,
						this.avatarUri));
			}
			this.cdi.setCategory(this.encodeString);
			this.cdi.setTag(Cache.getMobile());
			PersonalCardDao db = new PersonalCardDao(this);
			// Editing rewrites the row passed in as cardid; a new card is inserted and its
			// returned id is kept for the CardCenter intent.
			if (this.editingExisting)
				db.update(this.savedCardId, this.cdi);
			else {
				this.savedCardId = (int) db.insert(this.cdi);
			}

			// Passes the total number of stored cards to setUserNum with 2 as the first argument,
			// or 0 when the list is null or empty.
			List<ExtendedItem> dat = db.findAll();
			if ((dat != null) && (dat.size() > 0))
				this.preferences.setUserNum(2, dat.size());
			else {
				this.preferences.setUserNum(2, 0);
			}
			// If the caller did not ask for the default avatar and one is already stored, the card
			// list opens with this card's id; otherwise the barcode path becomes the default
			// avatar and the user screen opens.
			if (!this.useDefaultAvatar
					&& (!TextUtils.isEmpty(this.preferences.getDefaultAvatar()))) {
				Intent i = new Intent(this, CardCenter.class);
				i.putExtra("addcard", true);
				i.putExtra("cardid", this.savedCardId);
				startActivity(i);
			} else {
				this.preferences.setDefaultAvatar(this.savedBarcodePath);
				Intent intent = new Intent(this, UserCenter.class);
				startActivity(intent);
			}

		} else {
			setToast(R.string.sdcard_unavailable, 2);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single item gives the menu something to open, so pressing the menu key reaches
		// onMenuOpened.
		menu.add("menu");// 必须创建一项
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// The menu key toggles the template gallery, and returning false keeps the menu itself
		// from opening.
		toggleGallery();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_template_left:
			// Left steps one position back, clamped at 0, and renders that template; from position
			// 0 it stays at 0.
			if (this.galleryPanel.getVisibility() == View.VISIBLE) {
				this.templateGallery.setSelection(this.templateGallery
						.getSelectedItemPosition() - 1 < 0 ? 0 : this.templateGallery
						.getSelectedItemPosition() - 1);
				// The gallery position is used directly as the template id.
				showTemplate(this.templateGallery.getSelectedItemPosition());
			}
			break;
		case R.id.btn_template_right:
			if (this.galleryPanel.getVisibility() == View.VISIBLE) {
				// Right steps one position forward, clamped at the last item; with five items,
				// position 4 plus 1 gives 5, which exceeds 4, so 4 is kept.
				this.templateGallery
						.setSelection(this.templateGallery
								.getSelectedItemPosition() + 1 > this.templateGallery
								.getCount() - 1 ? this.templateGallery
								.getCount() - 1 : this.templateGallery
								.getSelectedItemPosition() + 1);
				showTemplate(this.templateGallery.getSelectedItemPosition());
			}
			break;
		case R.id.btn_card_view_back:
			// The back button opens the save prompt, dialog 1, the same as the hardware back key.
			showDialog(1);
			break;

		case R.id.btn_card_view_school:
			// saveCard starts the next activity itself; finish then closes this preview, also when
			// saving stopped early.
			saveCard();
			finish();
			break;
		case R.id.rlayout_card_view:
			toggleGallery();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(1);
		setContentView(R.layout.cardpreview_base);
		this.preferences = new AppPreferences(this);
		this.barcodeHelper = new QrCodeView(this);

		this.bindViews();
		// Runs once here while galleryHidden is true, so the preview opens with the gallery shown.
		this.toggleGallery();

		// The launch intent must carry extras, because they are read here without a null check.
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("cardid")) {
			this.savedCardId = extras.getInt("cardid");
			this.editingExisting = true;
		}

		this.useDefaultAvatar = extras.getBoolean("avatardefault", false);
		this.encodeString = extras.getString("encode_str");
		this.avatarUri = ((Uri) extras.getParcelable("avatar"));
		this.cardInfo = ((CardData) getIntent().getSerializableExtra(
				"cardinfo"));
		// The QR code is drawn in black from encode_str and kept in barcodeBitmap, which every
		// template reuses and saveCard writes to a file.
		this.barcodeBitmap = this.barcodeHelper.createQrBitmap(
				this.encodeString, Color.BLACK);
		this.barcodeView.setImageBitmap(this.barcodeBitmap);
		// avatarPath is derived once here, and templates 0 to 3 decode the avatar from it at 80 by
		// 140.
		this.avatarPath = BarcodeUtils.getPathFromUri(this, this.avatarUri);
		if ((this.avatarPath != null) && (this.avatarPath.length() > 0)) {
			this.avatarView.setImageBitmap(BarcodeUtils.decodeSampled(
					this.avatarPath, this.avatarWidth, this.avatarHeight));
		}
		bindCardFields();
	}

	protected Dialog onCreateDialog(int dialogId) {
		switch (dialogId) {
		// Dialog 1 is the save prompt opened by the back button and the back key; any other id
		// goes to the superclass.
		case 1:
			return new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否保存此名片")
					.setPositiveButton(
							"确定",
							new CardPreViewConfirmListener(this))
					.setNegativeButton(
							"取消",
							new CardPreViewCloseListener(this)).create();
		}
		return super.onCreateDialog(dialogId);
	}

	@Override
	public void onBackPressed() {
		// Back does not leave directly; it shows the save prompt first.
		showDialog(1);
	}

}
