/*
 * Saves one scanned code to the DBHistory store on a background thread, stamped with
 * Function.getCurrDate(""). LocalLogic maps the online name and the numeric barcode type to a type
 * string, which is parsed to the int stored with the row.
 */
package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.common.LocalLogic;
import com.cmcc.iot.barcode.db.DBHistory;

public class InsertHistory extends AsyncTask<String, Void, Void> {
	Activity ctx;
	DBHistory _db;
	int btype;
	String onlinename;

	public InsertHistory(Activity ctx, int btype, String onlinename) {
		this.ctx = ctx;
		this._db = new DBHistory(this.ctx);
		this.btype = btype;
		this.onlinename = onlinename;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Only the first parameter is used; with none, nothing is written.
		if (params != null && params.length > 0) {
			String code = params[0];
			String time = Function.getCurrDate("");
			LocalLogic localLogic = new LocalLogic(ctx);
			int type = localLogic.parseInt(localLogic.getType(onlinename,
					btype));
			_db.inert(time, onlinename, code, type);
		}
		return null;
	}
}
