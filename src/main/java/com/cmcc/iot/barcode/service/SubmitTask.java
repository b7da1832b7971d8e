/*
 * Uploads scan logs to the server and keeps in BarcodeHistoryDao whatever cannot be sent. With a
 * code argument it submits that single scan and stores it locally if the upload fails. Without one
 * it resubmits every stored log and deletes them after a successful upload. The session id from
 * GlobalData is needed for encryption, and when it cannot be loaded or the network is down, a
 * given code is only stored locally.
 */
package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.database.BarcodeHistoryDao;
import com.cmcc.iot.barcode.data.BarcodeLog;
import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.request.BarcodeService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SubmitTask extends AsyncTask<String, Object, Object>{	
	Activity activity;

	BarcodeHistoryDao historyStore;

	public SubmitTask(Activity activity) {
		this.activity = activity;		
		this.globalData = (GlobalData) this.activity.getApplication();
		this.historyStore = new BarcodeHistoryDao(this.activity);
		store = new AppPreferences(activity);
	}
	GlobalData globalData;
	AppPreferences store;

	protected final Object doInBackground(String... param) {

		if (BarcodeUtils.isNetworkAvailable(activity)) {
			if (this.globalData.sessionId == null || this.globalData.sessionId.length() == 0) {
				BarcodeUtils.loadToken(this.activity);
			}

			if (this.globalData.sessionId != null && this.globalData.sessionId.length() > 0) {
				// A non-empty first argument selects the single-scan path; a null, empty or
				// missing argument selects the resend-all path.
				boolean hasCode = param != null && param.length > 0 && !TextUtils.isEmpty(param[0]);

				UserInfo share = null;
				List histories = new ArrayList();

				if (hasCode) {
					BarcodeLog local = new BarcodeLog();
					// The account is the logged-in mobile number, or else the saved master
					// account, or else empty.
					local.mobile = (this.globalData.isLoggedIn() ? this.globalData.getMobile() : "");

					if (local.mobile == "" && store.getMasterAccount() != null) {
						local.mobile = store.getMasterAccount();
					}

					// Encrypted only for the upload. The stored copy gets the plain value
					// again first.
					local.mobile = BarcodeUtils.encryptText(local.mobile,
							this.globalData.sessionId);
					local.barcode = param[0];
					local.time = BarcodeUtils.formatNow("");
					histories.add(local);

					if (BarcodeUtils.isNetworkAvailable(activity))
						share = BarcodeService.submitList(histories,
								BarcodeUtils.isCmwapNetwork(this.activity), this.activity);
					else
						share = null;

					// A null response or a non-zero type counts as failure, so the log is stored
					// for a later resend.
					if (share == null 
							|| share.type != 0) {

						local.mobile = (this.globalData.isLoggedIn() ? this.globalData.getMobile() : "");

						if (local.mobile == "" && store.getMasterAccount() != null) {
							local.mobile = store.getMasterAccount();
						}
						
						this.historyStore.insert(local);
					}
				} else {
					// Each stored log's mobile is replaced in place by its encrypted form, so
					// encrypted holds the same objects as all.
					List all = this.historyStore.queryAll();
					if (all != null && all.size() > 0) {
						List encrypted = new ArrayList();
						Iterator iter = all.iterator();

						while (iter.hasNext()) {
							BarcodeLog it = (BarcodeLog) iter.next();
							it.mobile = BarcodeUtils.encryptText(
									it.mobile, this.globalData.sessionId);
							encrypted.add(it);
						}

						if (BarcodeUtils.isNetworkAvailable(activity))
							share = BarcodeService.submitList(encrypted,
									BarcodeUtils.isCmwapNetwork(this.activity), this.activity);
						else
							share = null;

						// Rows are deleted only after a type 0 response; on failure they stay for
						// the next run.
						if (share != null
								&& share.type == 0) {
							iter = all.iterator();
							String ids = "";

							while (iter.hasNext()) {
								BarcodeLog it = (BarcodeLog) iter
										.next();
								// Builds a comma-separated id list, e.g. ids 3, 5 and 9 give
								// "3,5,9".
								ids = new StringBuilder(String.valueOf(ids)).append(ids == "" ? String.valueOf(it.id) : "," + String.valueOf(it.id)).toString();
							}

							this.historyStore.deleteByIds(ids);
						}
					}
				}
			} else if (param != null && param.length > 0 && !TextUtils.isEmpty(param[0])) {
				// The network is up but no session id could be loaded, so the code is kept
				// unencrypted, as in the offline case.
				keepLocally(param[0]);
			}
		} else {
			// Offline, the account value is stored as is, without encryption.
			boolean hasCode = param != null && param.length > 0 && !TextUtils.isEmpty(param[0]);
			if (hasCode) {
				keepLocally(param[0]);
			}
		}

		return null;
	}

	/** Stores the scan's log, unencrypted, to be sent on a later run. */
	private void keepLocally(String code) {
		BarcodeLog local = new BarcodeLog();
		local.mobile = (this.globalData.isLoggedIn() ? this.globalData.getMobile() : "");

		if (local.mobile == "" && store.getMasterAccount() != null) {
			local.mobile = store.getMasterAccount();
		}

		local.barcode = code;
		local.time = BarcodeUtils.formatNow("");
		this.historyStore.insert(local);
	}
}
