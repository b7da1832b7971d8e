/*
 * Refreshes the ProList adapter on the UI thread when message 100 arrives from ItemLoadThread;
 * other messages are ignored.
 */
package com.cmcc.iot.barcode;

import android.os.Handler;
import android.os.Message;

final class ProListHandler extends Handler {
	final ProList owner;

	ProListHandler(ProList prolist) {
		owner = prolist;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			owner.adapter.reDataSetChanged();
			break;
		default:
			break;
		}
	}
}
