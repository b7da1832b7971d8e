/*
 * Loads a product item's image from its img value on a worker thread, stores the bitmap on the
 * item, and only on success posts message 100 so ProListHandler refreshes the list adapter.
 */
package com.cmcc.iot.barcode;

import android.graphics.Bitmap;

import com.cmcc.iot.barcode.common.QrBitmapFactory;
import com.cmcc.iot.barcode.data.ProItem;

final class ItemLoadThread implements Runnable {
	final ProList owner;

	private final ProItem item;

	ItemLoadThread(ProList prolist, ProItem imageInfo) {
		owner = prolist;
		item = imageInfo;
	}

	public final void run() {
		ProItem imageinfo = item;
		String mime = item.img;
		Bitmap bitmap = QrBitmapFactory.loadBitmap(mime);
		imageinfo.bitmap = bitmap;
		if (item.bitmap != null) {
			owner.handler.sendEmptyMessage(100);
		}
	}
}
