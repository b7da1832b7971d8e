package com.cmcc.iot.barcode;

import android.graphics.Bitmap;

import com.cmcc.iot.barcode.common.QrBitmapFactory;
import com.cmcc.iot.barcode.model.ImageInfo;

final class ItemLoadThread implements Runnable {
	final ProList owner;

	private final ImageInfo item;

	ItemLoadThread(ProList prolist, ImageInfo imageInfo) {
		owner = prolist;
		item = imageInfo;
	}

	public final void run() {
		ImageInfo imageinfo = item;
		String mime = item.mime;
		Bitmap bitmap = QrBitmapFactory.loadBitmap(mime);
		imageinfo.thumbnail = bitmap;
		if (item.thumbnail != null) {
			owner.handler.sendEmptyMessage(100);
		}
	}
}
