/*
 * Renders the text passed in the launching intent as a QR code on a themed background, and lets
 * the user recolor the code, change the background style, zoom the result, and save or share it.
 * onCreate builds barcodeBitmap with QrCodeView and sizes backgroundImage around it, then
 * renderBarcode snapshots drawingFrame into renderedBitmap and shows it in overlayView.
 * setForegroundColor and setBackgroundStyle each replace one layer and call renderBarcode again,
 * so renderedBitmap always holds the latest composition that save and share use. The saved flag,
 * set only by a successful saveBarcode, decides whether back closes at once or asks first through
 * dialog 1. onDestroy records the content with the last chosen color and style indices.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.model.ToggleSetting;
import com.cmcc.iot.barcode.qrcode.QrCodeView;
import com.cmcc.iot.barcode.service.SaveRecordTask;
import com.cmcc.iot.barcode.widget.DragableView;

/**
 * 
 * 生成
 * 
 */
public class EncodeModify extends BaseActivity implements View.OnClickListener {
	private com.cmcc.iot.barcode.common.ScanResultParser resultParser;

	/**
	 * Open flags for the two galleries, 0 closed and 1 open; opening one panel closes the other,
	 * so at most one is visible.
	 */
	int colorPanelOpen = 0;
	int stylePanelOpen = 0;

	int colorSelection = 0;
	int styleSelection = 0;
	int colorCount = 0;
	int styleCount = 0;

	/**
	 * Padded code size from onCreate; zoom out refuses to go below this plus 53.
	 */
	private int baseWidth = 0;
	private int baseHeight = 0;
	private int styleIndex = 0;
	private int colorIndex = 0;
	private ImageView overlayView;
	private ImageView backgroundImage;

	private ViewGroup.LayoutParams backgroundParams = new ViewGroup.LayoutParams(-2, -2);
	private ViewGroup.LayoutParams overlayParams = new ViewGroup.LayoutParams(-2, -2);

	Gallery colorGallery;
	Gallery styleGallery;

	ImageButton zoomInButton;
	ImageButton zoomOutButton;
	ImageButton prevColorButton;
	ImageButton nextColorButton;
	ImageButton prevStyleButton;
	ImageButton nextStyleButton;

	LinearLayout colorTab;
	LinearLayout styleTab;
	LinearLayout saveTab;
	LinearLayout shareTab;
	LinearLayout colorPanel;
	LinearLayout stylePanel;
	LinearLayout actionBar;
	LinearLayout bottomBar;

	@SuppressWarnings("unused")
	private float scaleX = 1.0F;
	@SuppressWarnings("unused")
	private float scaleY = 1.0F;
	QrCodeView encoder;
	String content;
	Bitmap renderedBitmap;
	Bitmap barcodeBitmap;
	/**
	 * Save category derived from type in onCreate; 4 covers text and any unrecognised type.
	 */
	private int encodeMode = 4;
	/**
	 * Set only by a successful saveBarcode; onBackPressed finishes directly when true and asks
	 * otherwise.
	 */
	private boolean saved;

	/**
	 * Display width, the upper bound for zoom in.
	 */
	private int screenWidth;
	/**
	 * Built on the first menu tap with no stored preference, then reused.
	 */
	PopupWindow popupWindow;

	String type;

	ImageView backButton;
	TextView titleText;
	ImageButton menuButton;
	ImageView previewImage;

	FrameLayout drawingFrame;
	RelativeLayout canvasContainer;
	LinearLayout saveOptionLayout;
	LinearLayout chooseFolderLayout;
	ImageView saveOptionIcon;
	ImageView chooseFolderIcon;
	CheckBox saveCheckBox;

	RelativeLayout rootLayout;
	com.cmcc.iot.barcode.common.AppPreferences saveSettings;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the FileSelector launch from the choose-folder option; the chosen
		// folder comes back under the "file" extra.
		if (requestCode == 1 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String path = bundle.getString("file");
				Toast.makeText(EncodeModify.this, "设定的文件夹为：" + path,
						Toast.LENGTH_SHORT).show();

				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(EncodeModify.this).edit();
				editor.putString("preferences_imagepath", path);
				// commit writes synchronously, so the path is already stored when saveBarcode
				// runs.
				editor.commit();

				saveBarcode();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (this.saved) {
			finish();
		} else {
			showDialog(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareBtn:
			com.cmcc.iot.barcode.common.BarcodeUtils.shareQrImage(this.type,
					this.renderedBitmap, this);
			break;

		case R.id.saveTab:
			// BarcodePrinter.saveCode returns 1, 0 or 2, each mapped to its own toast; any other
			// value shows nothing.
			int result = com.cmcc.iot.barcode.common.BarcodePrinter.saveCode(this,
					this.content, this.content, this.encodeMode,
					this.saveSettings);
			if (result == 1) {
				setToast(getString(R.string.encode_save_success), 0);
			} else if (result == 0) {
				setToast(getString(R.string.encode_save_failed), 2);
			} else if (result == 2) {
				setToast(getString(R.string.encode_save_duplicate), 1);
			}
			break;
		case R.id.colorTab:
			// Close the style panel first so only the color panel can be open.
			if (this.stylePanelOpen == 1) {
				this.stylePanel.setVisibility(View.GONE);
				this.stylePanelOpen = 0;
			}
			if (this.colorPanelOpen == 0) {
				this.colorPanel.setVisibility(View.VISIBLE);
				this.colorPanelOpen = 1;
				this.colorGallery = ((Gallery) findViewById(R.id.colorGallery));
				// The adapter and listener are rebuilt each time the panel opens; selection starts
				// at the second item, and the color is applied only on an item click or a
				// prev/next tap.
				this.colorGallery
						.setAdapter(new com.cmcc.iot.barcode.ModifyGalleryAdapter(
								this, this));
				this.colorGallery
						.setOnItemClickListener(new com.cmcc.iot.barcode.ModifyItemClickListener(
								this));
				this.colorGallery.setSelection(1);
			} else {
				this.colorPanel.setVisibility(View.GONE);
				this.colorPanelOpen = 0;
			}
			break;
		case R.id.styleTab:
			if (this.colorPanelOpen == 1) {
				this.colorPanel.setVisibility(View.GONE);
				this.colorPanelOpen = 0;
			}
			if (this.stylePanelOpen == 0) {
				this.stylePanel.setVisibility(View.VISIBLE);
				this.stylePanelOpen = 1;
				this.styleGallery = ((Gallery) findViewById(R.id.styleGallery));
				this.styleGallery
						.setAdapter(new ThumbGalleryAdapter(this, this));
				this.styleGallery
						.setOnItemClickListener(new com.cmcc.iot.barcode.ModifyTypeItemClickListener(
								this));
				this.styleGallery.setSelection(1);
			} else {
				this.stylePanel.setVisibility(View.GONE);
				this.stylePanelOpen = 0;
			}
			break;
		case R.id.prevColor:
			if (this.colorPanel.getVisibility() == View.VISIBLE) {
				this.colorSelection = this.colorGallery.getSelectedItemPosition();
				// Clamped at the first item: at position 0 the selection stays 0, and the color is
				// still reapplied and the image re-rendered.
				this.colorGallery.setSelection(colorSelection - 1 >= 0 ? colorSelection - 1 : 0);
				setForegroundColor(this.colorGallery.getSelectedItemPosition());
			}

			break;

		case R.id.nextColor:
			if (this.colorPanel.getVisibility() == View.VISIBLE) {
				this.colorSelection = this.colorGallery.getSelectedItemPosition();
				this.colorCount = this.colorGallery.getCount();
				// Clamped at the last item: with 5 colors and position 4, 4 + 1 > 4 so the
				// selection stays 4.
				this.colorGallery
						.setSelection(colorSelection + 1 > colorCount - 1 ? colorCount - 1
								: colorSelection + 1);
				setForegroundColor(this.colorGallery.getSelectedItemPosition());
			}

			break;

		case R.id.prevBg:
			if (this.stylePanel.getVisibility() == View.VISIBLE) {
				this.styleSelection = this.styleGallery.getSelectedItemPosition();
				// Same clamping as the color buttons, but applied to background styles.
				this.styleGallery.setSelection(styleSelection - 1 >= 0 ? styleSelection - 1 : 0);
				setBackgroundStyle(this.styleGallery.getSelectedItemPosition());
			}

			break;

		case R.id.nextBg:
			if (this.stylePanel.getVisibility() == View.VISIBLE) {
				this.styleSelection = this.styleGallery.getSelectedItemPosition();
				this.styleCount = this.styleGallery.getCount();
				this.styleGallery
						.setSelection(styleSelection + 1 > styleCount - 1 ? styleCount - 1
								: styleSelection + 1);
				setBackgroundStyle(this.styleGallery.getSelectedItemPosition());
			}
			break;
		case R.id.menuBtn:
			// When the user has chosen not to see the popup again, save straight to the stored
			// folder.
			if (this.saveSettings.getBoolean2("encodesave_pop")) {
				saveBarcode();
			} else {
				if (popupWindow == null) {
					LayoutInflater layoutInflater = LayoutInflater.from(this);
					View view = layoutInflater.inflate(
							R.layout.encode_setpath, null);
					// This local shadows the field until it is stored in this.popupWindow below,
					// so later taps reuse the same popup.
					PopupWindow popupWindow = new PopupWindow(view,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// A background drawable is set so that outside touches reach the popup and can
					// dismiss it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
					popupWindow.setTouchable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow
							.setTouchInterceptor(new com.cmcc.iot.barcode.PopupTouchListener(
									this, popupWindow));
					saveOptionLayout = (LinearLayout) view
							.findViewById(R.id.savePathLay);
					saveOptionIcon = (ImageView) view
							.findViewById(R.id.savePathIco);
					chooseFolderLayout = (LinearLayout) view
							.findViewById(R.id.chooseFolderLay);
					chooseFolderIcon = (ImageView) view
							.findViewById(R.id.chooseFolderIco);
					saveCheckBox = (CheckBox) view
							.findViewById(R.id.dontPopFileManCB);
					saveOptionLayout.setOnClickListener(this);
					chooseFolderLayout.setOnClickListener(this);
					this.popupWindow = popupWindow;
				}
				popupWindow.showAsDropDown(this.menuButton, 30, -10);
			}
			break;
		case R.id.chooseFolderLay:
			// The "don't show again" choice is stored only when external storage is mounted;
			// otherwise the popup keeps appearing.
			if (saveCheckBox.isChecked()
					&& com.cmcc.iot.barcode.common.BarcodeUtils.isExternalStorageMounted()) {
				saveSettings.markEncodeSavePop();
			}
			popupWindow.dismiss();
			if (com.cmcc.iot.barcode.common.BarcodeUtils.isExternalStorageMounted()) {
				// The result arrives in onActivityResult with request code 1, which stores the
				// folder and saves.
				startActivityForResult(new Intent(this, FileSelector.class),
						1);
			} else {
				setToast(R.string.barcodeimage_sdnotfound, 0);
			}
			break;
		case R.id.savePathLay:
			// Unlike the folder option, this stores the choice without checking storage.
			if (saveCheckBox.isChecked()) {
				saveSettings.markEncodeSavePop();
			}
			popupWindow.dismiss();
			saveBarcode();
			break;
		case R.id.zoomOutBtn:
			// Both buttons are re-enabled first so a zoom blocked in one direction can still go
			// the other way.
			zoomOutButton.setEnabled(true);
			zoomInButton.setEnabled(true);
			overlayParams = overlayView.getLayoutParams();
			// Each step shrinks to 80 percent; with baseWidth 353 the limit is 406, so 600 shrinks
			// to 480, but 480 would give 384 and the zoom out button is disabled instead.
			overlayParams.width = (int) (overlayView.getWidth() * 0.8);
			overlayParams.height = (int) (overlayView.getHeight() * 0.8);

			if (overlayParams.width >= this.baseWidth + 53) {
				// The overlay is replaced by a new DragableView rather than resized; re-adding
				// puts it on top, so bringOverlaysToFront restores the bars and panels above it.
				canvasContainer.removeView(overlayView);
				overlayView = new DragableView(this);
				overlayView.setLayoutParams(overlayParams);
				overlayView.setImageBitmap(renderedBitmap);
				canvasContainer.addView(overlayView);
				bringOverlaysToFront();
			} else {
				zoomOutButton.setEnabled(false);
			}

			break;
		case R.id.zoomInBtn:
			zoomInButton.setEnabled(true);
			zoomOutButton.setEnabled(true);
			overlayParams = overlayView.getLayoutParams();
			// Each step grows to 120 percent; with a 480 screen, 420 would become 504, which
			// exceeds screenWidth, so the zoom in button is disabled and nothing changes.
			overlayParams.width = (int) (overlayView.getWidth() * 1.2);
			overlayParams.height = (int) (overlayView.getHeight() * 1.2);
			if (overlayParams.width > this.screenWidth) {
				zoomInButton.setEnabled(false);
			} else {
				canvasContainer.removeView(overlayView);
				overlayView = new DragableView(this);
				overlayView.setLayoutParams(overlayParams);
				overlayView.setImageBitmap(renderedBitmap);
				canvasContainer.addView(overlayView);
				bringOverlaysToFront();
			}
			break;
		case R.id.backLayout:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.encode_modify);
		Bundle bundle = getIntent().getExtras();

		// getExtras is used without a null check, so the launching intent must carry extras;
		// missing keys fall back to empty content and type "txt".
		this.content = (bundle.containsKey("encode_str") ? bundle
				.getString("encode_str") : "");
		this.type = (bundle.containsKey("mType") ? bundle.getString("mType")
				: "txt");

		this.previewImage = ((ImageView) findViewById(R.id.qr_image));
		this.backgroundImage = ((ImageView) findViewById(R.id.bg_image));
		this.overlayView = ((ImageView) findViewById(R.id.text_image));
		this.colorTab = ((LinearLayout) findViewById(R.id.colorTab));
		this.styleTab = ((LinearLayout) findViewById(R.id.styleTab));
		this.saveTab = ((LinearLayout) findViewById(R.id.saveTab));
		this.shareTab = ((LinearLayout) findViewById(R.id.shareBtn));
		this.colorPanel = ((LinearLayout) findViewById(R.id.colorPanel));
		this.stylePanel = ((LinearLayout) findViewById(R.id.stylePanel));
		this.actionBar = ((LinearLayout) findViewById(R.id.actionBar));
		this.bottomBar = ((LinearLayout) findViewById(R.id.bottomBar));
		this.zoomInButton = ((ImageButton) findViewById(R.id.zoomInBtn));
		this.zoomOutButton = ((ImageButton) findViewById(R.id.zoomOutBtn));
		this.prevColorButton = ((ImageButton) findViewById(R.id.prevColor));
		this.nextColorButton = ((ImageButton) findViewById(R.id.nextColor));
		this.prevStyleButton = ((ImageButton) findViewById(R.id.prevBg));
		this.nextStyleButton = ((ImageButton) findViewById(R.id.nextBg));
		this.rootLayout = ((RelativeLayout) findViewById(R.id.layout_root));
		this.drawingFrame = ((FrameLayout) findViewById(R.id.frameLayout));
		this.canvasContainer = ((RelativeLayout) findViewById(R.id.canvasContainer));

		this.backButton = ((ImageButton) findViewById(R.id.backLayout));
		this.titleText = ((TextView) findViewById(R.id.activityTitle));
		this.menuButton = ((ImageButton) findViewById(R.id.menuBtn));
		this.menuButton.setImageResource(R.drawable.anchor);
		this.menuButton.setVisibility(View.VISIBLE);
		this.menuButton.setOnClickListener(this);
		String type = this.type;

		// The type sets both the title and the save category; "txt", the default, matches no
		// branch and takes the final case with mode 4.
		if (type.equals("card")) {
			titleText.setText(R.string.encode_card);
			encodeMode = 1;
		} else if (type.equals("sms")) {
			titleText.setText(R.string.encode_msg);
			encodeMode = 2;
		} else if (type.equals("email")) {
			titleText.setText(R.string.encode_email);
			encodeMode = 3;
		} else if (type.equals("text")) {
			titleText.setText(R.string.encode_txt);
			encodeMode = 4;
		} else if (type.equals("dial")) {
			titleText.setText(R.string.lable_dial);
			encodeMode = 5;
		} else if (type.equals("url")) {
			titleText.setText(R.string.encode_url);
			encodeMode = 7;
		} else {
			titleText.setText(R.string.scan_barcode);
			encodeMode = 4;
		}

		this.backButton.setOnClickListener(this);
		this.colorTab.setOnClickListener(this);
		this.styleTab.setOnClickListener(this);
		this.zoomInButton.setOnClickListener(this);
		this.zoomOutButton.setOnClickListener(this);
		this.saveTab.setOnClickListener(this);
		this.shareTab.setOnClickListener(this);
		this.prevColorButton.setOnClickListener(this);
		this.nextColorButton.setOnClickListener(this);
		this.prevStyleButton.setOnClickListener(this);
		this.nextStyleButton.setOnClickListener(this);
		this.saveSettings = new com.cmcc.iot.barcode.common.AppPreferences(this);

		encoder = new QrCodeView(this);
		barcodeBitmap = encoder.createQrBitmap(this.content, getResources()
				.getColor(R.color.background));

		// A code wider than the display is scaled to a square of display width minus 53, so with
		// the 53 padding added below it fits the screen exactly: on a 480 screen a 600 code
		// becomes 427 and baseWidth 480.
		if (this.barcodeBitmap.getWidth() > getWindowManager()
				.getDefaultDisplay().getWidth()) {
			barcodeBitmap = Bitmap.createScaledBitmap(barcodeBitmap,
					getWindowManager().getDefaultDisplay().getWidth() - 53,
					getWindowManager().getDefaultDisplay().getWidth() - 53,
					true);
		}
		this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		// 加载barcode图片
		previewImage.setImageBitmap(this.barcodeBitmap);
		this.backgroundImage.setImageBitmap(this.barcodeBitmap);
		
		resultParser = new com.cmcc.iot.barcode.common.ScanResultParser(this);

		this.overlayView.setImageBitmap(null);
		this.overlayView.setVisibility(View.GONE);
		this.drawingFrame.setVisibility(View.VISIBLE);

		this.backgroundParams = this.backgroundImage.getLayoutParams();
		// The view has not been laid out during onCreate, so the size is taken from the code
		// bitmap instead. baseWidth and baseHeight are the code size plus 53.
		this.baseWidth = this.backgroundParams.width = barcodeBitmap.getWidth() + 53;
		this.baseHeight = (this.backgroundParams.height = barcodeBitmap.getHeight() + 53);

		this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		this.backgroundImage.setLayoutParams(this.backgroundParams);
		// Style level 0 is used for both background and image; setBackgroundStyle later changes
		// only the background drawable.
		this.backgroundImage.setBackgroundDrawable(com.cmcc.iot.barcode.common.ThemeUtils
				.getLevelDrawable(this, 0));
		this.backgroundImage.setImageDrawable(com.cmcc.iot.barcode.common.ThemeUtils
				.getLevelDrawable(this, 0));
		this.backgroundImage.setVisibility(View.VISIBLE);
		// The code image must sit above the background inside drawingFrame before the frame is
		// snapshotted.
		this.previewImage.bringToFront();

		renderBarcode();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Shown from onBackPressed while nothing has been saved; the button handlers receive
			// this activity.
			dialog = new AlertDialog.Builder(EncodeModify.this)
					.setMessage("是否保存生成的码图")
					.setPositiveButton("是", new ModifyConfirmListener(this))
					.setNegativeButton("否", new ModifyCloseListener(this))
					.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// History is recorded only for non-empty content, with the last applied color and style
		// indices.
		if (!TextUtils.isEmpty(content)) {
			new SaveRecordTask(this, type, content, colorIndex, styleIndex)
					.execute(new String[] { content });
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void bringOverlaysToFront() {
		// Each call raises one view above the rest, so the order sets stacking: the style panel
		// ends up topmost, then the color panel, action bar and bottom bar.
		rootLayout.bringToFront();
		bottomBar.bringToFront();
		actionBar.bringToFront();
		colorPanel.bringToFront();
		stylePanel.bringToFront();
	}

	public final void saveBarcode() {
		
		// The image is written before storage and free space are checked; those checks only pick
		// the toast, and value.value is the path shown on success.
		ToggleSetting value = com.cmcc.iot.barcode.common.BarcodeUtils.saveQrImage(EncodeModify.this, this.type,
				renderedBitmap);

		if (com.cmcc.iot.barcode.common.BarcodeUtils.isExternalStorageMounted() && value.enabled) {
			if (com.cmcc.iot.barcode.common.BarcodeUtils.hasFreeSpace()) {
				setToast(getString(R.string.barcodeimage_save) + getString(R.string.encodesave_path)
						+ value.value, 2);
				this.saved = true;
			} else {
				setToast(getString(R.string.barcodeimage_squopts),
						2);
			}
		} else {
			setToast(R.string.barcodeimage_sdnotfound, 2);
		}
	}

	private void renderBarcode() {
		// The old overlay is hidden so only the live layers in drawingFrame show while the
		// snapshot is taken.
		overlayView.setVisibility(View.INVISIBLE);
		drawingFrame.setVisibility(View.VISIBLE);
		drawingFrame.setDrawingCacheEnabled(true);

		// 开始将view变成图片
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, 0);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, 0);
		drawingFrame.measure(measuredWidth, measuredHeight);
		drawingFrame
				.layout(0, 0, drawingFrame.getMeasuredWidth(),
						drawingFrame.getMeasuredHeight());
		drawingFrame.buildDrawingCache();
		drawingFrame.refreshDrawableState();
		// getDrawingCache returns the frame's cached bitmap; if it is null, the overlay stays
		// hidden and the live frame stays visible instead.
		this.renderedBitmap = this.drawingFrame.getDrawingCache();
		// 加载生成的图片
		if (this.renderedBitmap != null) {
			this.overlayView.setVisibility(View.VISIBLE);
			this.overlayView.setImageBitmap(this.renderedBitmap);
			this.drawingFrame.setVisibility(View.INVISIBLE);
		}
		bringOverlaysToFront();
	}

	final void setBackgroundStyle(int styleIndex) {
		this.styleIndex = styleIndex;
		overlayView.setImageBitmap(null);
		overlayView.setVisibility(View.GONE);
		drawingFrame.setVisibility(View.VISIBLE);
		backgroundParams = backgroundImage.getLayoutParams();
		// Both sides use the preview's laid-out width plus 53, so the background stays square
		// around the code.
		this.backgroundParams.width = previewImage.getWidth() + 53;
		this.backgroundParams.height = previewImage.getWidth() + 53;
		this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		this.backgroundImage.setLayoutParams(this.backgroundParams);
		this.backgroundImage.setBackgroundDrawable(com.cmcc.iot.barcode.common.ThemeUtils
				.getLevelDrawable(this, styleIndex));
		this.backgroundImage.setVisibility(View.VISIBLE);
		this.previewImage.bringToFront();
		renderBarcode();
	}

	final void setForegroundColor(int colorIndex) {
		this.colorIndex = colorIndex;
		overlayView.setImageBitmap(null);
		overlayView.setVisibility(View.GONE);
		drawingFrame.setVisibility(View.VISIBLE);
		// Only the code layer is regenerated in the new color and scaled by the same rule as
		// onCreate; the background is left as it is.
		this.barcodeBitmap = this.encoder.createQrBitmap(this.content,
				com.cmcc.iot.barcode.common.ThemeUtils.getLevelColor(this, colorIndex));
		if (this.barcodeBitmap.getWidth() > getWindowManager()
				.getDefaultDisplay().getWidth()) {
			this.barcodeBitmap = Bitmap.createScaledBitmap(this.barcodeBitmap,
					getWindowManager().getDefaultDisplay().getWidth() - 53,
					getWindowManager().getDefaultDisplay().getWidth() - 53,
					true);
		}
		previewImage.setImageBitmap(this.barcodeBitmap);
		renderBarcode();
	}
}
