/*
 * Performs an automatic login in the background when the saved credentials allow it, then applies
 * the result on the main thread. doInBackground only sends the request when the network is up,
 * auto login is enabled, the saved user is a mobile number and a password exists, and it returns
 * null otherwise. onPostExecute saves the credentials through UserDao, stores the mobile number
 * and session key in GlobalData, and shows a custom toast naming the masked number.
 */
package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.database.UserDao;
import com.cmcc.iot.barcode.model.ShareRecord;
import com.cmcc.iot.barcode.request.BarcodeService;

public final class MaskedNoticeTask extends AsyncTask {
	Activity activity;
	GlobalData globalData;
	BarcodeService netClient;	
	UserDao history;
	public MaskedNoticeTask(Activity activity) {
		this.activity = activity;
		this.globalData = (GlobalData) this.activity.getApplication();
		store = new AppPreferences(activity);
		netClient = new BarcodeService();
		history = new UserDao(activity);
	}

	AppPreferences store;

	protected final Object doInBackground(Object[] params) {
		ShareRecord share = null;

		
		// The short-circuit order means no token is loaded and no server call is made as soon as
		// any one condition fails.
		if (BarcodeUtils.isNetworkAvailable(activity) && store.isAutoLogin() && BarcodeUtils.isMobileNumber(store.getUser()) && store.getPwd().length() > 0) {
			// The session id is needed to encrypt the stored credentials, so load it if it is
			// absent.
			if (this.globalData.sessionId == null || this.globalData.sessionId.length() == 0) {
				BarcodeUtils.loadToken(this.activity);
			}

			// Checked again because loadToken may still leave the session id empty; share then
			// stays null and onPostExecute does nothing.
			if (this.globalData.sessionId != null && this.globalData.sessionId.length() > 0) {
				share = this.netClient.login(
						BarcodeUtils.encryptText(store.getUser(), this.globalData.sessionId),
						BarcodeUtils.encryptText(store.getPwd(), this.globalData.sessionId),
						BarcodeUtils.isCmwapNetwork(activity), activity);
			}
		}

		return share;
	}

	protected final void onPostExecute(Object object) {
		ShareRecord share = (ShareRecord) object;

		if (share != null) {
			// Type 0 is success. Only then are the credentials saved and the mobile number stored,
			// decrypted with the session id.
			if (share.user != null && share.user.type == 0) {
				
				this.history.save(store.getUser(), store.getPwd());
				
				this.globalData.setMobile(BarcodeUtils.decryptText(share.code, this.globalData.sessionId));
				// The response's note becomes the session key that later requests read, such as
				// DownloadTask's query.
				this.globalData.setSessionKey(share.note);

				store.setUser(store.getUser());
				store.setPwd(store.getPwd());
				
				// Masks characters 3 to 6, e.g. 12345678901 becomes 123****8901. Only those
				// positions are replaced.
				String numStr = store.getUser().substring(0, 3) + "****" + store.getUser().substring(7);

				// The {m} placeholder in the notice text is replaced with the masked number, and
				// the toast is skipped if the resulting text is empty.
				String masked = activity.getString(R.string.tx_masked_notice).replace("{m}", numStr);
				if (!TextUtils.isEmpty(masked)) {
					Context context = activity;
					View view = ((Activity) context).getLayoutInflater().inflate(R.layout.toast, (ViewGroup) ((Activity) context).findViewById(R.id.toast_layout_root));
				
					// The message goes into the notice TextView of the inflated layout, which is
					// set as the toast's whole view.
					TextView text = (TextView) view.findViewById(R.id.notice);		
					Toast toast = new Toast(context.getApplicationContext());
					toast.setGravity(16, 0, 0);
					toast.setView(view);				
					text.setText(masked);
					toast.setDuration(1);
					toast.show();
				}
				
			}
		}
	}
}
