/*
 * Builds the three fixed menu entries, about, disclaimer and update, in that order. Each Notice
 * holds a MenuAction in category, a drawable resource id in code and a localized label in text.
 * getItems hands out the internal list itself, so changes by callers affect later readers.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.model.MenuAction;
import com.cmcc.iot.barcode.model.Notice;

import java.util.ArrayList;
import java.util.List;

public final class MenuRepository {
	private List items = new ArrayList();		// 菜单项列表
	
	public MenuRepository(Context context) {
		// 关于
		Notice oAbout = new Notice();
		oAbout.category = MenuAction.ABOUT;
		oAbout.code = R.drawable.icon_help;
		oAbout.text = context.getString(R.string.menu_about);
		items.add(oAbout);
		
		// 免责声明
		Notice oNotice = new Notice();
		oNotice.category = MenuAction.DISCLAIMER;
		oNotice.code = R.drawable.icon_caution;
		oNotice.text = context.getString(R.string.menu_disclaimer);
		items.add(oNotice);
		
		// 版本更新
		Notice oVersion = new Notice();
		oVersion.category = MenuAction.UPDATE;
		oVersion.code = R.drawable.icon_update;
		oVersion.text = context.getString(R.string.menu_update);
		items.add(oVersion);
	}
	
	public final List getItems() {
		return this.items;
	}
}
