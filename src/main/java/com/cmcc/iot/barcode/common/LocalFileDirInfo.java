/*
 * Builds a fixed list of ten content-category entries, each holding a LocalType, a two-digit dir
 * code, a localized name and an icon. Lookups scan this list by type and fall back to the NONE
 * entry, so every type, even one without its own entry, resolves to something.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.data.LocalFileDir;

import java.util.ArrayList;
import java.util.List;

public class LocalFileDirInfo {

	private List<LocalFileDir> dirs = new ArrayList<LocalFileDir>();

	/**
	 * Entries are added in display order, which differs from dir code order: "06" comes first and
	 * "08" before "07".
	 */
	public LocalFileDirInfo(Context ctx) {

		LocalFileDir item_url = new LocalFileDir();
		item_url.t = LocalType.URL;
		item_url.dir = "06";
		item_url.name = ctx.getString(R.string.local_type_url);
		item_url.iconSource = R.drawable.item_icon_url;
		dirs.add(item_url);

		LocalFileDir item_card = new LocalFileDir();
		item_card.t = LocalType.CARD;
		item_card.dir = "01";
		item_card.name = ctx.getString(R.string.local_type_card);
		item_card.iconSource = R.drawable.item_icon_card;
		dirs.add(item_card);

		LocalFileDir item_sms = new LocalFileDir();
		item_sms.t = LocalType.SMS;
		item_sms.dir = "02";
		item_sms.name = ctx.getString(R.string.local_type_sms);
		item_sms.iconSource = R.drawable.item_icon_sms;
		dirs.add(item_sms);

		LocalFileDir item_mail = new LocalFileDir();
		item_mail.t = LocalType.MAIL;
		item_mail.dir = "03";
		item_mail.name = ctx.getString(R.string.local_type_mail);
		item_mail.iconSource = R.drawable.item_icon_mail;
		dirs.add(item_mail);

		LocalFileDir item_txt = new LocalFileDir();
		item_txt.t = LocalType.TXT;
		item_txt.dir = "04";
		item_txt.name = ctx.getString(R.string.local_type_txt);
		item_txt.iconSource = R.drawable.item_icon_txt;
		dirs.add(item_txt);

		LocalFileDir item_tel = new LocalFileDir();
		item_tel.t = LocalType.TEL;
		item_tel.dir = "05";
		item_tel.name = ctx.getString(R.string.local_type_tel);
		item_tel.iconSource = R.drawable.item_icon_tel;
		dirs.add(item_tel);

		LocalFileDir item_website = new LocalFileDir();
		item_website.t = LocalType.WEBSITE;
		item_website.dir = "08";
		item_website.name = ctx.getString(R.string.local_type_website);
		item_website.iconSource = R.drawable.item_icon_website;
		dirs.add(item_website);
		
		// NONE with code "07" is the fallback target of getLocalFileDirInfo and must stay in the
		// list.
		LocalFileDir item_other = new LocalFileDir();
		item_other.t = LocalType.NONE;
		item_other.dir = "07";
		item_other.name = ctx.getString(R.string.local_type_none);
		item_other.iconSource = R.drawable.item_icon_none;
		dirs.add(item_other);
		
		// GOODS and BOOK reuse the website icon.
		LocalFileDir item_goods = new LocalFileDir();
		item_goods.t = LocalType.GOODS;
		item_goods.dir = "09";
		item_goods.name = ctx.getString(R.string.local_type_goods);
		item_goods.iconSource = R.drawable.item_icon_website;
		dirs.add(item_goods);
		
		LocalFileDir item_book = new LocalFileDir();
		item_book.t = LocalType.BOOK;
		item_book.dir = "10";
		item_book.name = ctx.getString(R.string.local_type_book);
		item_book.iconSource = R.drawable.item_icon_website;
		dirs.add(item_book);
	}

	/**
	 * Returns the first entry whose type equals t. MEBKM, OTHERWEBSITE, VIDEO or a null t match no
	 * entry, so the second scan returns the NONE entry; for example, VIDEO gives dir "07".
	 */
	public LocalFileDir getLocalFileDirInfo(LocalType t) {
		LocalFileDir item = null;
		if (dirs != null && dirs.size() > 0) {
			for (LocalFileDir dir : dirs) {
				if (dir.t.equals(t)) {
					item = dir;
					break;
				}
			}
		}
		if(item==null){
			for (LocalFileDir dir : dirs) {
				if (dir.t.equals(LocalType.NONE)) {
					item = dir;
					break;
				}
			}
		}
		return item;
	}
	
	/**
	 * Returns the internal list itself, so changes a caller makes show up in later lookups.
	 */
	public List<LocalFileDir> getLocalFileDirList(){
		return dirs;
	}

}
