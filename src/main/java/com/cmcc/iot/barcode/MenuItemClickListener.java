/*
 * Runs the menu action for a MenuMore entry chosen by the notice's category: about shows the about
 * view, update starts an update check when a network is available or else shows the network error
 * dialog, and disclaimer opens Disclaimer. Other categories do nothing.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.MenuAction;
import com.cmcc.iot.barcode.model.Notice;

final class MenuItemClickListener implements View.OnClickListener {
	final MenuMore owner;
	Notice item;

	public MenuItemClickListener(MenuMore menu, Notice item2) {

		owner = menu;
		item = item2;
	}

	public final void onClick(View view) {
		if (item.category.equals(MenuAction.ABOUT)) {
			owner.showAbout();
		}
		else if (item.category.equals(MenuAction.UPDATE)) {
			if (BarcodeUtils.isNetworkAvailable(owner)) {
				UpdateCheckTask updateTask = 
						new UpdateCheckTask(owner, true, false);
				updateTask.execute(new String[0]);
			} else {
				owner.openNetErrDialog();
			}
		} else if (item.category.equals(MenuAction.DISCLAIMER)) {
			Intent intent = new Intent(owner, Disclaimer.class);
			owner.startActivity(intent);
		}
	}
}
