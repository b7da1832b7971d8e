/*
 * Pings the service off the UI thread, passing whether the network is CMWAP, and when the reply
 * has type 0 it stores the "firstrun" preference as true.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.request.BarcodeService;

final class FirstRunTask extends
		AsyncTask {
	final Splash owner;

	FirstRunTask(Splash splash) {
		owner = splash;
	}

	protected final Object doInBackground(Object params[]) {
		BarcodeService barcodeservice = new BarcodeService();
		boolean flag = BarcodeUtils.isCmwapNetwork(owner);
		UserInfo userinfo = barcodeservice.ping(flag, owner);
		if (userinfo != null && userinfo.type == 0) {
			String firstrun = "firstrun";
			Boolean isRunAgain = Boolean.valueOf(true);
			boolean runAgain = isRunAgain.booleanValue();
			owner.prefs.putBoolean(firstrun, runAgain);
		}
		// Nothing is returned and no post-execute step is overridden, so the UI is not touched
		// when the ping ends or fails.
		return null;
	}
}
