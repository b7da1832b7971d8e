/*
 * Saves one encoded value to the DBEncode store on a background thread, stamped with
 * Function.getCurrDate(""), keeping the type string exactly as given.
 */
package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.db.DBEncode;

public class InsertHistoryEncode extends AsyncTask<String, Void, Void> {
	Activity ctx;
	DBEncode _db;
	String btype;
	String onlinename;

	public InsertHistoryEncode(Activity ctx, String type, String onlinename) {
		this.ctx = ctx;
		this._db = new DBEncode(this.ctx);
		this.btype = type;
		this.onlinename = onlinename;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Only the first parameter is used; with none, nothing is written.
		if (params != null && params.length > 0) {
			String code = params[0];
			String time = Function.getCurrDate("");
			_db.inert(time, onlinename, code, btype);
		}
		return null;
	}
}
