/*
 * Handles a tap on a history row in LocalFileList_noradio. When the select button is visible, the
 * tap opens the item in a screen chosen first by mode and then by item type; otherwise the list is
 * in selection mode and the tap toggles the row's checkbox. Each branch builds an Intent with its
 * own extras, and any exception while doing so is printed and the tap does nothing more.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cmcc.iot.barcode.codelife.CodeLifeGroupbuyDetailActivity;
import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.model.BarcodeItem;
import com.cmcc.iot.barcode.player.PlayerActivity;

final class ListItemClickListener2 implements View.OnClickListener {
	final LocalFileList_noradio list;
	BarcodeItem item = null;
	/**
	 * Modes 1 and 2 take priority over item.type in onClick.
	 */
	int mode = 0;

	public ListItemClickListener2(LocalFileList_noradio fileList, BarcodeItem barcodeItem, int itemMode) {
		this.list = fileList;
		this.item = barcodeItem;
		this.mode = itemMode;
	}

	public final void onClick(View view) {
		boolean flag =false;
		if (this.list.selectButton.getVisibility() == View.VISIBLE) {
			try {
				if (this.mode == 1) {
					Intent intent = new Intent(this.list, LocalCodeResult.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putBoolean("type", false);
					// The code is the text after "CMBAR" in the name, e.g. "xCMBAR123" gives
					// "123"; a name without "CMBAR" throws and the catch below swallows it.
					bundle.putString("code", item.name.split("CMBAR")[1]);
					bundle.putBoolean("isScan", false);
					bundle.putBoolean("isSaveFile", true);
					bundle.putBoolean("isHistory", true);
					bundle.putInt("delid", item.id);
					// The shared cache's bitmap is cleared and its scan type set before the result
					// screen opens.
					this.list.Cache.bitmap = null;
					this.list.Cache.setScanType(CodeType.PROCODE);
					intent.putExtras(bundle);
					list.startActivity(intent);
				} else if (this.mode == 2) {
					Intent intent = new Intent(this.list, WebActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putBoolean("type", true);
					bundle.putString("code", item.code);
					bundle.putBoolean("isScan", true);
					bundle.putBoolean("isHistory", true);
					intent.putExtras(bundle);
					list.startActivity(intent);
				} else if (item.type == 12) {
					Intent intent = new  Intent(this.list, CodeLifeGroupbuyDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("url", item.code);
					intent.putExtra("collect", true);
					list.startActivity(intent);
				}else if (item.type == 13) {

					Intent intent = new Intent();
					intent.setClass(this.list, PlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("code", item.code);
					bundle.putBoolean("isScan", false);
					intent.putExtras(bundle);
					list.startActivity(intent);
				}else if (item.type == 14) {
					Intent intent = new Intent();
					intent.setClass(this.list, LocalCodeResult.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putInt("codetype", 14);
					bundle.putString("code", item.code);
					bundle.putBoolean("isScan", false);
					bundle.putBoolean("isHistory", true);
					this.list.Cache.bitmap = null;
					this.list.Cache.setScanType(CodeType.QR);
					intent.putExtras(bundle);
					list.startActivity(intent);
				} else {
					Intent intent = new Intent(this.list,
							LocalFileShow.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("data", item);
					// Any other item opens LocalFileShow for a result with request code 0,
					// carrying the whole item as "data".
					this.list.startActivityForResult(intent, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} else {
			CheckBox box = (CheckBox) view.findViewById(R.id.select_file);
			// flag is false, so this toggles the box: unticked becomes ticked and ticked becomes
			// unticked.
			box.setChecked(!box.isChecked() ? true:  flag);
		}
	}

}
