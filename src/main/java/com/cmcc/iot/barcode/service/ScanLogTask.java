package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.database.HistoryDao;

/**
 * Keeps one scan in the history and hands its log on to UploadScanCode. params[0] is the code; the
 * history type is worked out from name with flag (0 content, 1 product, 2 web address).
 */
public final class ScanLogTask extends AsyncTask<String, Void, String> {
	Activity activity;
	int flag;
	String name;

	public ScanLogTask(Activity activity, int flag, String name) {
		this.activity = activity;
		this.flag = flag;
		this.name = name;
	}

	@Override
	protected String doInBackground(String... params) {
		if (params == null || params.length == 0) {
			return null;
		}
		int type = BarcodeUtils.encodeType(ScanResultParser.detectType(name, flag), flag);
		new HistoryDao(activity).insertHistory(BarcodeUtils.formatNow(""), name, params[0], type);
		return params[0];
	}

	@Override
	protected void onPostExecute(String code) {
		if (code != null) {
			new UploadScanCode(activity).execute(code);
		}
	}
}
