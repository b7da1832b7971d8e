/*
 * Logs in off the UI thread and applies the reply on it. onPreExecute shows a cancelable loading
 * dialog, doInBackground reads the form, ensures a session key via getKey and sends the fields
 * encrypted with that key, and onPostExecute stores the account, mobile and session key and
 * returns to the caller. The result field carries the reply between the two phases.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.text.Editable;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.database.CertDao;
import com.cmcc.iot.barcode.model.ShareRecord;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class LoginTask extends AsyncTask {
	final Login owner;

	String userName;

	String password;

	/**
	 * Starts as an empty record so onPostExecute has an object to read when no request was sent.
	 */
	ShareRecord result;

	LoginTask(Login login) {
		result = new ShareRecord();
		owner = login;
	}

	protected final Object doInBackground(Object params[]) {
		Editable editable = owner.phoneInput.getText();
		userName = editable.toString().trim();
		editable = owner.passwordInput.getText();
		password = editable.toString().trim();
		if (owner.Cache.sessionId == null
				|| owner.Cache.sessionId.length() == 0) {
			owner.getKey();
		}
		// getKey may still leave no key; then no request is made and result keeps its initial
		// record.
		if (owner.Cache.sessionId != null
				&& owner.Cache.sessionId.length() > 0) {
			BarcodeService barcodeservice = owner.client;
			String key = owner.Cache.sessionId;
			String username = BarcodeUtils.encryptText(userName, key);
			key = owner.Cache.sessionId;
			String pwd = BarcodeUtils.encryptText(password, key);
			boolean isCmwap = BarcodeUtils.isCmwapNetwork(owner);
			ShareRecord shareRecord = barcodeservice.login(username, pwd,
					isCmwap, owner);
			result = shareRecord;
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
		// Type 0 is success; a null user means no usable reply, and any other type shows the
		// user's token text as the message.
		if (result.user != null && result.user.type == 0) {
			String database = "";
			if (owner.rememberCheck.isChecked()) {
				database = password;
			}
			// The password is saved with the account only when remember is ticked, else an empty
			// string is saved.
			owner.accountRepository.save(userName, database);
			String code = result.code;
			String key = owner.Cache.sessionId;
			// The mobile arrives encrypted under the session key and is decrypted with the same
			// key.
			code = BarcodeUtils.decryptText(code, key);
			owner.Cache.setMobile(code);
			String note = result.note;
			owner.Cache.setSessionKey(note);
			owner.prefs.setUser(userName);
			String pwd;
			if (owner.rememberCheck.isChecked()) {
				pwd = password;
			} else {
				pwd = "";
			}
			owner.prefs.setPwd(pwd);
			if (owner.loginInProgress) {
				// Masks characters 3 to 6 of the name, e.g. "abcdefghijk" gives "abc****hijk";
				// replaceAll swaps every match of that substring, read as a regex.
				String maskMobile = userName.replaceAll(
						userName.substring(3, 7), "****");
				
				String s = owner.getString(R.string.login_auto_success_tip);
				owner.setToast(s.replace("{m}", maskMobile), Toast.LENGTH_SHORT);
			} else {
				String s = owner.getString(R.string.login_success_tip);
				owner.setToast(s, Toast.LENGTH_SHORT);
			}
			CertDao barcodeDao = new CertDao(owner);
			String userId = owner.Cache.getMobile();
			int count = barcodeDao.countByUid(userId);
			// Stores the number of certificates kept for this mobile before handing control back
			// through returnResult.
			owner.prefs.setUserNum(0, count);
			owner.returnResult();
		} else if (result.user == null) {
			String s = owner.getString(R.string.request_exception_hint);
			owner.setToast(s, 2);
		} else {
			String s = result.user.token;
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
		String s = owner.getString(R.string.login_ing_tip);
		LoadingDialog.setMessage(s);
		owner.dialog.show();
		owner.dialog.setCancelable(true);
		LoginCancelListener logincancellistener = new LoginCancelListener(this);
		owner.dialog.setOnCancelListener(logincancellistener);
	}
}
