/*
 * Logs in automatically in the background with the user name and password saved in preferences,
 * then stores the result and shows a welcome toast on the UI thread. doInBackground gets a session
 * id through Function.getKey when the shared GlobalData has none, and uses it to encrypt both
 * credentials before calling Client.Login. onPostExecute acts only on a successful reply and
 * decrypts the returned mobile with that same session id, so both steps must see one unchanged
 * Cache.sessionId.
 */
package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.common.PushSharePreference;
import com.cmcc.iot.barcode.data.UserData;
import com.cmcc.iot.barcode.db.DBUser;
import com.cmcc.iot.barcode.net.Client;

public class AutoLogin extends AsyncTask<View, Void, UserData> {
	Activity ctx;
	GlobalData Cache;
	PushSharePreference preference;
	Client client;
	DBUser dbUser;

	public AutoLogin(Activity ctx) {
		this.ctx = ctx;
		this.Cache = (GlobalData) this.ctx.getApplication();
		this.preference = new PushSharePreference(ctx);
		this.client = new Client();
		this.dbUser = new DBUser(ctx);
	}

	@Override
	protected UserData doInBackground(View... vs) {
		UserData userData = null;
		// All four conditions must hold; otherwise null is returned and onPostExecute does
		// nothing.
		if (Function.isNetAvailable(this.ctx) && this.preference.isAutoLogin()
				&& Function.isCMPhone(this.preference.getUser())
				&& this.preference.getPwd().length() > 0) {
			if (Cache.sessionId == null || Cache.sessionId.length() == 0)
				Function.getKey(this.ctx);
			// Checked again because getKey may leave the session id empty, and the credentials
			// cannot be encrypted without it.
			if (Cache.sessionId != null && Cache.sessionId.length() > 0)
				userData = this.client.Login(
						Function.encrypt(this.preference.getUser(), Cache.sessionId),
						Function.encrypt(this.preference.getPwd(), Cache.sessionId),
						Function.isCMWAP(this.ctx), this.ctx);
		}

		return userData;

	}

	@Override
	protected void onPostExecute(UserData data) {
		// Only a reply with a status whose code is 0 counts as a successful login.
		if (data != null && data.status != null && data.status.code == 0) {
			dbUser.inert(preference.getUser(), preference.getPwd());
			Cache.setMobile(Function.decrypt(data.mobile, Cache.sessionId));
			Cache.setSessionKey(data.sessionid);

			preference.saveUser(preference.getUser());
			preference.savePwd(preference.getPwd());
			// Masks the characters at indexes 3 to 6, e.g. "13812345678" becomes "138****5678".
			String m = preference.getUser().replaceAll(
					preference.getUser().substring(3, 7), "****");
			LayoutInflater inflater = ctx.getLayoutInflater();
			View mylayout = inflater.inflate(R.layout.mytoast,
					(ViewGroup) this.ctx.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) mylayout.findViewById(R.id.text);
			Toast mytoast = new Toast(this.ctx.getApplicationContext());
			mytoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			mytoast.setDuration(Toast.LENGTH_LONG);
			mytoast.setView(mylayout);
			// The {m} placeholder in the welcome string is filled with the masked user name.
			text.setText(this.ctx.getString(R.string.autologin_welcome).replace(
					"{m}", m));
			mytoast.show();
		}
	}
}
