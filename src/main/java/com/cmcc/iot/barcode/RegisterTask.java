/*
 * Registers a new account off the UI thread and, on success, stores the new login on the UI
 * thread. onPreExecute shows a cancelable loading dialog; doInBackground reads phone, captcha and
 * password, ensures a session key via getKey and sends phone and password encrypted with it;
 * onPostExecute stores credentials and session data, sets an OK result and finishes Reg. The
 * response field carries the reply between the phases.
 */
package com.cmcc.iot.barcode;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ShareRecord;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class RegisterTask extends AsyncTask {
	final Reg owner;

	/**
	 * Starts as an empty record so onPostExecute has something to read when no request was sent.
	 */
	ShareRecord response;

	RegisterTask(Reg reg) {
		response = new ShareRecord();
		owner = reg;
	}

	protected final Object doInBackground(Object params[]) {
		Editable phoneEditable = owner.phoneInput.getText();
		String phone = phoneEditable.toString().trim();
		Editable captchaEditable = owner.captchaInput.getText();
		String captcha = captchaEditable.toString().trim();
		Editable passwordEditable = owner.passwordInput.getText();
		String password = passwordEditable.toString().trim();
		if (owner.Cache.sessionId == null
				|| owner.Cache.sessionId.length() == 0) {
			owner.getKey();
		}
		if (owner.Cache.sessionId != null
				&& owner.Cache.sessionId.length() > 0) {
			BarcodeService barcodeService = owner.client;
			String key = owner.Cache.sessionId;
			phone = BarcodeUtils.encryptText(phone, key);
			String key2 = owner.Cache.sessionId;
			password = BarcodeUtils.encryptText(password, key2);
			boolean isCmwap = BarcodeUtils.isCmwapNetwork(owner);
			// The captcha goes in plain text; only phone and password are encrypted.
			response = barcodeService.register(phone, captcha, password, isCmwap, owner);
		}
		return "ok";
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPostExecute(Object value) {
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
		// Type 0 is success; a null user means no usable reply, and other types show the token as
		// the message.
		if (response.user != null && response.user.type == 0) {
			owner.setToast(R.string.register_successed, Toast.LENGTH_SHORT);
			// Unlike login, registration always saves the password and turns auto-login on.
			owner.prefs.setAutoLogin(true);
			owner.prefs.setUser(owner.phoneInput.getText().toString().trim());
			owner.prefs.setPwd(owner.passwordInput.getText().toString().trim());
			String code = response.code;
			String key = owner.Cache.sessionId;
			// The reply's code is decrypted with the session key, saved to storage with an empty
			// password, and also set as the cached mobile.
			code = BarcodeUtils.decryptText(code, key);
			owner.storage.save(code, "");
			String code2 = response.code;
			String key2 = owner.Cache.sessionId;
			code2 = BarcodeUtils.decryptText(code2, key2);
			owner.Cache.setMobile(code2);
			String note = response.note;
			owner.Cache.setSessionKey(note);
			Intent intent;
			// The result intent names the caller's component when both pkgName and clsName are
			// set, else Account.
			if (owner.pkgName != null && owner.clsName != null) {
				intent = new Intent();
				ComponentName componentname = new ComponentName(owner.pkgName,
						owner.clsName);
				intent.setComponent(componentname);
			} else {
				intent = new Intent(owner, Account.class);
			}
			int Anim = Activity.RESULT_OK;
			owner.setResult(Anim, intent);
			owner.finish();
		} else if (response.user == null) {
			String s = owner.getString(R.string.request_exception_hint);
			owner.setToast(s, 2);
		} else {
			String s = response.user.token;
			owner.setToast(s, 2);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
		LoadingDialog loadingdialog = LoadingDialog.show(owner);

		owner.dialog = loadingdialog;

		loadingdialog = owner.dialog;
		String s = owner.getString(R.string.register_ing_tip);
		LoadingDialog.setMessage(s);
		owner.dialog.show();
		owner.dialog.setCancelable(true);
		RegisterCancelListener registercancellistener = new RegisterCancelListener(
				this);
		owner.dialog.setOnCancelListener(registercancellistener);
	}

	protected final void onProgressUpdate(Object params[]) {
	}
}
