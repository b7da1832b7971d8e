/*
 * Renames a history entry off the main thread: the entry's code is given at construction, the new
 * name is the first execute argument, and HistoryDao.updateName applies it; with no argument
 * nothing changes.
 */
package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.iot.barcode.database.HistoryDao;

public final class SaveTextTask extends AsyncTask {
	Activity activity;
	HistoryDao recordStore;

	String code;

	public SaveTextTask(Activity activity, String code) {
		this.activity = activity;
		this.recordStore = new HistoryDao(this.activity);

		this.code = code;
	}

	protected final Object doInBackground(Object[] Params) {
		String codeNew = null;
		Object[] param = Params;

		if (param != null && param.length > 0) {
			codeNew = (String) param[0];

			recordStore.updateName(code, codeNew);
		} else {
			return null;
		}
		return null;
	}
}
