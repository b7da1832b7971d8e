/*
 * Sends barcode scan logs to the server on a background thread, using a session id that is fetched
 * first if the shared GlobalData lacks one. Given a code, it uploads one log for it and keeps it
 * in DBBarcode if the upload fails. Given no code, it resends every stored log in one call and
 * deletes them from the store only after a successful reply.
 */
package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.common.PushSharePreference;
import com.cmcc.iot.barcode.data.BarcodeLog;
import com.cmcc.iot.barcode.db.DBBarcode;
import com.cmcc.iot.barcode.net.Client;

import java.util.ArrayList;
import java.util.List;

public class UploadScanCode extends AsyncTask<String, Void, Void> {
	Activity ctx;
	GlobalData Cache;
	DBBarcode _db;
	PushSharePreference preference;

	public UploadScanCode(Activity ctx) {
		this.ctx = ctx;
		this.Cache = (GlobalData) this.ctx.getApplication();
		this._db = new DBBarcode(this.ctx);
		this.preference = new PushSharePreference(ctx);
	}

	@Override
	protected Void doInBackground(String... params) {
		if (Function.isNetAvailable(ctx)) {
			if (Cache.sessionId == null || Cache.sessionId.length() == 0)
				Function.getKey(this.ctx);
			if (Cache.sessionId != null && Cache.sessionId.length() > 0) {

				// A parameter means a new scan; no parameter means a resend of the stored backlog.
				boolean isScan = false;
				if (params != null && params.length > 0) {
					isScan = true;
				}
				Client client = new Client();
				// fully qualified: the bare name resolves to AsyncTask.Status
				com.cmcc.iot.barcode.data.Status status = null;
				List<BarcodeLog> list = new ArrayList<BarcodeLog>();
				if (isScan) {
					BarcodeLog item = new BarcodeLog();
					// Without a login, the master account saved in preferences is used when
					// present.
					item.mobile = Cache.isLoggedIn() ? Cache.getMobile() : "";
					if (item.mobile == ""
							&& this.preference.getMasterAccount() != null) {
						item.mobile = this.preference.getMasterAccount();
					}
					item.mobile = Function.encrypt(item.mobile, Cache.sessionId);
					item.barcode = params[0];
					item.time = Function.getCurrDate("");
					list.add(item);
					if (Function.isNetAvailable(ctx)) {
						status = client.sendBarcodeLog(list,
								Function.isCMWAP(this.ctx), ctx);
					}
					// Status stays null when the network dropped before sending, so it counts as a
					// failure and the item is kept for a later resend.
					if (status == null || status.code != 0) {
						this._db.inert(item);
					}
				} else {
					List<BarcodeLog> result = _db.getUserList();
					if (result != null && result.size() > 0) {
						List<BarcodeLog> _list = new ArrayList<BarcodeLog>();
						for (BarcodeLog log : result) {
							// Encrypts each stored log in place, so result and _list hold the same
							// objects.
							log.mobile = Function.encrypt(log.mobile, Cache.sessionId);
							_list.add(log);
						}

						if (Function.isNetAvailable(ctx)) {
							status = client.sendBarcodeLog(_list,
									Function.isCMWAP(this.ctx), ctx);
						}
						if (status != null && status.code == 0) {
							// Joins the sent ids with commas, e.g. ids 3, 7 and 9 give "3,7,9".
							String ids = "";
							for (BarcodeLog id : result) {
								ids += ids == "" ? String.valueOf(id.id)
										: "," + String.valueOf(id.id);
							}
							this._db.delete(ids);
						}

					}
				}

			}
		}
		return null;
	}
}
