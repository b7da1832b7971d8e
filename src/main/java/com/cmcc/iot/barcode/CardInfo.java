/*
 * Shows an editable business-card form and fills it from one of two sources: a card stored in
 * PersonalCardDao (a "cardid" extra) or a scanned card string (a "cardcode" extra). Both sources
 * go through ScanResultParser.parseFields and fillFields, and the avatar path is decoded into a
 * small bitmap. Tapping the avatar opens an image-source dialog, and the picked image comes back
 * through onActivityResult. The check button requires a name and a mobile number, builds a vCard
 * string from the ten fields and, when the network is up, hands that string to CardSubmitTask.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.database.PersonalCardDao;
import com.cmcc.iot.barcode.model.CardData;
import com.cmcc.iot.barcode.model.ExtendedItem;
import com.cmcc.iot.barcode.qrcode.QrCodeView;
import com.cmcc.iot.barcode.qrcode.VCardBuilder;
import com.cmcc.iot.barcode.widget.LoadingDialog;

import java.util.LinkedHashMap;

public class CardInfo extends BaseActivity implements View.OnClickListener {

	QrCodeView cardEncoder;
	ImageView avatarView;
	EditText nameEdit; // 姓名
	EditText titleEdit;// 职务
	EditText corpEdit; // 公司
	EditText addressEdit; // 地址
	EditText emailEdit; // 电子邮箱
	EditText phoneEdit; // 手机
	EditText telEdit; // 办公电话
	EditText faxEdit; // 传真
	EditText divisionEdit;// 部门
	EditText zipEdit; // 邮编

	TextView titleText;
	ImageButton saveButton;
	ImageButton backButton;
	/**
	 * Turns the ten form values into the encoded card string in the check-button handler.
	 */
	private VCardBuilder cardEncoderHelper;
	
	private int templateId;
	CardData cardData;
	int cardId;
	ScanResultParser cardParser;
	PersonalCardDao cardDatabase;
	/**
	 * Stored record loaded by id in onCreate; its category holds the card string that is parsed
	 * into the form, and its summary holds the avatar path.
	 */
	ExtendedItem cardRecord;
	ImageView previewView;
	Uri avatarUri;
	public LoadingDialog customDialog;
	String cardCode;
	/**
	 * Id of the image-source dialog; a final field set from a constant is a compile-time constant,
	 * which lets onCreateDialog use it as a case label.
	 */
	private final int defaultValue = 0;
	/**
	 * Last vCard string built by the check button; it stays null until then.
	 */
	String encodedCard = null;

	/**
	 * Avatar previews are decoded at 50 by 50, and the flags start as if an existing card is shown
	 * until onCreate reads the launch intent.
	 */
	public CardInfo() {
		this.useDefaultAvatar = false;
		this.avatarWidth = 50;
		this.avatarHeight = 50;
		this.hasCardId = false;
		this.avatarPath = "";
		this.existingCard = true;
	};

	/**
	 * 用解析出的名片字段填充各输入框
	 */
	private void fillFields(LinkedHashMap map) {
		if (cardRecord != null || map != null) {
			// Keys are the short field tags returned by parseFields; a missing key gives null,
			// which setText shows as an empty box.
			nameEdit.setText((CharSequence) map.get("N"));// 户名
			phoneEdit.setText((CharSequence) map.get("M"));// 手机
			titleEdit.setText((CharSequence) map.get("TIL"));// 职务
			corpEdit.setText((CharSequence) map.get("COR"));// 公司名称
			telEdit.setText((CharSequence) map.get("TEL"));// 办公电话
			divisionEdit.setText((CharSequence) map.get("DIV"));// 部门
			addressEdit.setText((CharSequence) map.get("ADR"));// 地址
			emailEdit.setText((CharSequence) map.get("EM"));// 电子邮件地址
			faxEdit.setText((CharSequence) map.get("FAX"));// 传真
			zipEdit.setText((CharSequence) map.get("ZIP"));// 邮编
		}
	}

	String avatarPath;
	/**
	 * File path of the avatar currently shown, taken from the stored record, the cardavatar extra
	 * or a picked image.
	 */
	String selectedAvatarPath;
	boolean hasCardId;
	boolean existingCard;
	boolean useDefaultAvatar;
	private int avatarWidth;
	private int avatarHeight;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the current avatar untouched.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// Request code 3 reads the chosen image's Uri from the result; after decoding it, control
		// continues into case 2 and on to the lookup below the switch.
		case 3:
			avatarUri = data.getData();
			selectedAvatarPath = BarcodeUtils.getPathFromUri(this, avatarUri);
			if ((selectedAvatarPath != null)
					&& (selectedAvatarPath.length() > 0)) {
				avatarView
						.setImageBitmap(BarcodeUtils.decodeSampled(
								selectedAvatarPath, avatarHeight, avatarWidth));
			}
		// Request code 2 uses whatever Uri avatarUri already holds; any other code ends here.
		case 2:
			break;
		default:
			return;
		}
		selectedAvatarPath = BarcodeUtils.getPathFromUri(this, avatarUri);
		if ((selectedAvatarPath != null) && (selectedAvatarPath.length() > 0)) {
			avatarView.setImageBitmap(BarcodeUtils.decodeSampled(
					selectedAvatarPath, avatarHeight, avatarWidth));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_car_info_check:
			// Name and mobile are the only required fields; each check stops at the first empty
			// one with a toast.
			if (nameEdit.getText().toString().length() == 0) {
				setToast("请填写名字", 2);
				return;
			}
			if (phoneEdit.getText().toString().length() == 0) {
				setToast("请填写手机", 2);
				return;
			}

			// Argument order matters: name, title, division, company, address, zip, office phone,
			// mobile, fax, email.
			this.encodedCard = this.cardEncoderHelper.buildVCard(nameEdit
					.getText().toString(), titleEdit.getText().toString(),
					divisionEdit.getText().toString(),
					corpEdit.getText().toString(), addressEdit.getText()
							.toString(), zipEdit.getText().toString(), telEdit
							.getText().toString(),
					phoneEdit.getText().toString(),
					faxEdit.getText().toString(),
					emailEdit.getText().toString());

			// Without a connection the card string is built but not sent, and the net-error dialog
			// is shown instead.
			if(!BarcodeUtils.isNetworkAvailable(this)){
				
				openNetErrDialog();
				
			}else {
				if((null !=this.encodedCard)){
					new CardSubmitTask(this).execute(encodedCard);	
				}
			}
			break;
		case R.id.img_card_info_avatar:
			// Opens the dialog built in onCreateDialog with id 0, which offers gallery, camera or
			// cancel.
			showDialog(defaultValue);
			break;
		case R.id.btn_car_info_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardinfo);
		this.cardDatabase = new PersonalCardDao(this);
		this.cardParser = new ScanResultParser(this);
		this.useDefaultAvatar = getIntent().getBooleanExtra("avatardefault",
				false);
		// Defaults to 1 when the caller passes no template.
		templateId = getIntent().getIntExtra("templateID", 1);
		this.cardEncoderHelper = new VCardBuilder(this);
		this.cardEncoder = new QrCodeView(this);
		this.avatarView = ((ImageView) findViewById(R.id.img_card_info_avatar));
		this.avatarView.setOnClickListener(this);
		saveButton = (ImageButton) findViewById(R.id.btn_car_info_check);
		backButton = (ImageButton) findViewById(R.id.btn_car_info_back);
		titleText = (TextView) findViewById(R.id.tv_card_info_title);
		saveButton.setImageResource(R.drawable.btn_card_preview_share);
		saveButton.setVisibility(View.VISIBLE);

		nameEdit = (EditText) findViewById(R.id.edt_card_info_name);
		phoneEdit = (EditText) findViewById(R.id.edt_card_info_phone);
		titleEdit = (EditText) findViewById(R.id.edt_card_info_title);
		corpEdit = (EditText) findViewById(R.id.edt_card_info_company);
		telEdit = (EditText) findViewById(R.id.edt_card_info_tel);
		divisionEdit = (EditText) findViewById(R.id.edt_card_info_division);
		addressEdit = (EditText) findViewById(R.id.edt_card_info_address);
		emailEdit = (EditText) findViewById(R.id.edt_card_info_email);
		faxEdit = (EditText) findViewById(R.id.edt_card_info_fax);
		zipEdit = (EditText) findViewById(R.id.edt_card_info_zip);
		previewView = new ImageView(this);

		Intent i = getIntent();
		// A cardid extra means a stored card: the record is read by id, its category string fills
		// the form and its summary is used as the avatar path.
		if (i.hasExtra("cardid")) {
			this.existingCard = true;
			this.hasCardId = true;
			this.cardId = i.getIntExtra("cardid", 0);
			this.cardRecord = this.cardDatabase.findById(this.cardId);
			this.fillFields(this.cardParser.parseFields(this.cardRecord
					.getCategory()));
			this.selectedAvatarPath = this.cardRecord.getSummary();
			if ((this.selectedAvatarPath != null)
					&& (this.selectedAvatarPath.length() > 0)) {
				this.avatarView.setImageBitmap(BarcodeUtils.decodeSampled(
						this.selectedAvatarPath, this.avatarHeight,
						this.avatarWidth));
			}
		} else if (i.hasExtra("cardcode")) {
			this.existingCard = false;
			this.hasCardId = false;
			String cardcode = i.getStringExtra("cardcode");
			if (!TextUtils.isEmpty(cardcode)) {
				this.fillFields(this.cardParser.parseFields(cardcode));
				String inPath = i.getStringExtra("cardavatar");

				this.selectedAvatarPath = inPath;
				if ((this.selectedAvatarPath != null)
						&& (this.selectedAvatarPath.length() > 0))
					this.avatarView
							.setImageBitmap(BarcodeUtils.decodeSampled(
									this.selectedAvatarPath, this.avatarHeight,
									this.avatarWidth));
			}
		}
		// A missing or zero lable selects the exchange title; any other value selects the create
		// title.
		int el = i.hasExtra("lable") ? i.getIntExtra("lable", 0) : 0;
		if (el == 0) {
			titleText.setText(R.string.title_card_exchange);
		} else {
			titleText.setText(R.string.title_card_create);
		}

		this.saveButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);

	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case defaultValue:// 选择图片的源
			builder.setTitle(R.string.card_image_source_title);
			// Items appear in this order: gallery, take photo, cancel; the listener receives the
			// position that was clicked.
			builder.setItems(new String[] { getString(R.string.card_image_from_gallery),
					getString(R.string.card_image_take_photo), getString(R.string.card_image_source_cancel) },
					new CardInfoImageSourceListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}

		return dialog;
	}

}
