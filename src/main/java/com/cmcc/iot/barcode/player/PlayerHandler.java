/*
 * Debounces progress refreshes: each scheduleUpdate drops any pending message, so
 * activity.updateProgress runs once, 250 ms after the latest call.
 */
package com.cmcc.iot.barcode.player;

import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler {
	final PlayerActivity activity;

	PlayerHandler(PlayerActivity activity) {
		this.activity = activity;
	}

	public final void scheduleUpdate() {		
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), 250L);
	}
	
	public final void handleMessage(Message msg) {
		activity.updateProgress();
	}
	

}
