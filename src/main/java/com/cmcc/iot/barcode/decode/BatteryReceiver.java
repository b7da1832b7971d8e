package com.cmcc.iot.barcode.decode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * On battery the scan screen closes after the inactivity timeout; while charging it stays open.
 */
final class BatteryReceiver extends BroadcastReceiver {
	private final InactivityTimer timer;

	BatteryReceiver(InactivityTimer timer) {
		this.timer = timer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0)
			timer.cancelTimeout();
		else
			timer.restartTimer();
	}
}
