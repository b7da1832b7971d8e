/*
 * Stores one generated code in EncodeDao with its image path, content, record type, current time
 * and size; without an image path argument nothing is stored.
 */
package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.database.EncodeDao;

public final class SaveRecordTask extends AsyncTask {
	Activity activity;
	int width;
	int height;
	String content;
	String recordType;
	EncodeDao recordStore;

	public SaveRecordTask(Activity activity, String recordType,
			String content, int width, int height) {
		this.activity = activity;
		this.recordStore = new EncodeDao(this.activity);

		this.recordType = recordType;
		this.content = content;
		this.width = width;
		this.height = height;
	}

	protected final Object doInBackground(Object[] Params) {
		Object[] param = Params;
		if (param != null && param.length > 0) {
			String imgPath = (String) param[0];
			String str = BarcodeUtils.formatNow("");
			
			// The size string has the form "0,0;width;height", e.g. width 300 and height 200 give
			// "0,0;300;200".
			String size = new String(new StringBuilder(String.valueOf(0)).append(",")
					.append(0).append(";").append(width).append(";")
					.append(height).toString());

			recordStore.insertEncode(str, this.content, imgPath,
					this.recordType, size);
		} 

		return null;
	}

}
