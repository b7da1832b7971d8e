/*
 * Builds the fixed list of selectable barcode content types, one BankCard per type, in a set
 * order. Each entry reuses BankCard fields: holder carries the BarcodeType, number a two-digit
 * code string, bank the localized label and type a drawable resource id. Only ten BarcodeType
 * constants get an entry. MEBKM, OTHERWEBSITE, VIDEO, GROUPBUY and TAX have none.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.model.BankCard;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeTypeList {
	/**
	 * A raw list of BankCard objects, filled once by the constructor and not changed by this class
	 * afterwards.
	 */
	private List types = new ArrayList();
	
	/**
	 * Needs a Context only to resolve the label strings. List order follows the statements below,
	 * not the number codes: URL "06" comes first, and NONE "07" follows WEBSITE "08".
	 */
	public BarcodeTypeList(Context context) {
		// URL
		BankCard cardURL = new BankCard();
		cardURL.holder = BarcodeType.URL;
		cardURL.number = "06";
		cardURL.bank = context.getString(R.string.barcode_url);
		cardURL.type = R.drawable.i_work_office_main_icon_url_normal;
		types.add(cardURL);
		
		// CARD
		BankCard cardCARD = new BankCard();
		cardCARD.holder = BarcodeType.CARD;
		cardCARD.number = "01";
		cardCARD.bank = context.getString(R.string.barcode_card);
		cardCARD.type = R.drawable.i_work_office_main_icon_card_normal;
		types.add(cardCARD);
		
		// SMS
		BankCard cardSMS = new BankCard();
		cardSMS.holder = BarcodeType.SMS;
		cardSMS.number = "02";
		cardSMS.bank = context.getString(R.string.barcode_sms);
		cardSMS.type = R.drawable.i_work_office_main_icon_sms_normal;
		types.add(cardSMS);
		
		// MAIL
		BankCard cardMail = new BankCard();
		cardMail.holder = BarcodeType.MAIL;
		cardMail.number = "03";
		cardMail.bank = context.getString(R.string.barcode_mail);
		cardMail.type = R.drawable.i_work_office_main_icon_email_normal;
		types.add(cardMail);

		// TXT
		BankCard cardTxt = new BankCard();
		cardTxt.holder = BarcodeType.TXT;
		cardTxt.number = "04";
		cardTxt.bank = context.getString(R.string.barcode_txt);
		cardTxt.type = R.drawable.i_work_office_main_icon_txt_normal;
		types.add(cardTxt);
		
		// TEL
		BankCard cardTel = new BankCard();
		cardTel.holder = BarcodeType.TEL;
		cardTel.number = "05";
		cardTel.bank = context.getString(R.string.barcode_tel);
		cardTel.type = R.drawable.i_work_office_main_icon_tel_normal;
		types.add(cardTel);
		
		// WEBSITE
		BankCard cardWebsite = new BankCard();
		cardWebsite.holder = BarcodeType.WEBSITE;
		cardWebsite.number = "08";
		cardWebsite.bank = context.getString(R.string.barcode_website);
		cardWebsite.type = R.drawable.item_icon_website;
		types.add(cardWebsite);
		
		// OTHER
		BankCard otherWebsite = new BankCard();
		otherWebsite.holder = BarcodeType.NONE;
		otherWebsite.number = "07";
		otherWebsite.bank = context.getString(R.string.barcode_none);
		otherWebsite.type = R.drawable.i_work_office_main_icon_others_normal;
		types.add(otherWebsite);
		
		// GOODS
		BankCard cardGoods = new BankCard();
		cardGoods.holder = BarcodeType.GOODS;
		cardGoods.number = "09";
		cardGoods.bank = context.getString(R.string.barcode_goods);
		// GOODS and BOOK reuse the website icon rather than having their own drawable.
		cardGoods.type = R.drawable.item_icon_website;
		types.add(cardGoods);
		
		// BOOK
		BankCard cardBook = new BankCard();
		cardBook.holder = BarcodeType.BOOK;
		cardBook.number = "10";
		cardBook.bank = context.getString(R.string.barcode_book);
		cardBook.type = R.drawable.item_icon_website;
		types.add(cardBook);
	}
	
	/**
	 * Returns the internal list itself, so a caller that adds or removes items changes what later
	 * callers of getTypes see.
	 */
	public final List getTypes() {
		return types;
	}
}
