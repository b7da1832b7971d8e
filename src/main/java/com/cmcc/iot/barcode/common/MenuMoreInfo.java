/*
 * Builds the three entries of the "more" menu in a fixed order: about, disclaimer, then update,
 * each with a type, icon and localized title. getMoreList returns the internal list directly, so
 * callers changing it change what later calls see.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.data.MenuMoreItem;

import java.util.ArrayList;
import java.util.List;

public class MenuMoreInfo {

	private List<MenuMoreItem> items = new ArrayList<MenuMoreItem>();

	public MenuMoreInfo(Context ctx) {

		MenuMoreItem item_about = new MenuMoreItem();
		item_about.t = MenuMoreItem.type.ABOUT;
		item_about.iconSource = R.drawable.more_about;
		item_about.title = ctx.getString(R.string.menu_about);
		items.add(item_about);

		MenuMoreItem item_disclaimer = new MenuMoreItem();
		item_disclaimer.t = MenuMoreItem.type.DISCLAIMER;
		item_disclaimer.iconSource = R.drawable.more_disclaimer;
		item_disclaimer.title = ctx.getString(R.string.disclaimer_title);
		items.add(item_disclaimer);

		MenuMoreItem item_update = new MenuMoreItem();
		item_update.t = MenuMoreItem.type.UPDATE;
		item_update.iconSource = R.drawable.more_update;
		item_update.title = ctx.getString(R.string.menu_update);
		items.add(item_update);
	}

	public List<MenuMoreItem> getMoreList() {
		return items;
	}
}
