/*
 * Leaves the splash screen on message 0 by opening ZakerMain and finishing the splash; any other
 * message is ignored.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	
	final Splash owner;

	SplashHandler(Splash splash) {
		super();
		owner = splash;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			Intent intent = new Intent(owner, ZakerMain.class);
			owner.startActivity(intent);
			owner.finish();
			break;
		default:
			break;
		}
	}
}
