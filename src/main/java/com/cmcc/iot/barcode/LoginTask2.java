/*
 * Sends a verify-code request in the background while a cancellable loading dialog covers the
 * activity. onPreExecute replaces any showing dialog with a new one whose cancel handler stops
 * this task. doInBackground makes sure a session key is cached and then sends the request.
 * onPostExecute closes the dialog and shows a toast chosen from the stored result.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.SessionRecord;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class LoginTask2 extends AsyncTask<Object, Object, Object> {
	
	final BaseActivity activity;
	
	LoginTask2(BaseActivity activiy){
		this.activity = activiy;
	}
	
	/**
	 * Starts non-null so onPostExecute can read its user field even when no request was sent.
	 */
	SessionRecord result = new SessionRecord();
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		String[] LoginParam = (String[]) params; 
		if (activity.Cache.sessionId == null || activity.Cache.sessionId.length() == 0) activity.getKey();
		// If fetching the key still left it empty, no request is made and the result stays as
		// first built.
		if (activity.Cache.sessionId != null && activity.Cache.sessionId.length() > 0){
			// Element 0 is encrypted with the cached key; element 1 must parse as an int or the
			// task throws.
			result = activity.client.requestVerifyCode(BarcodeUtils.encryptText(LoginParam[0], activity.Cache.sessionId), Integer.parseInt(LoginParam[1]), BarcodeUtils.isCmwapNetwork(activity), activity);
		}
		return "ok";
	}

	@Override
	protected void onPostExecute(Object result1) {
		
		if (activity.dialog != null && activity.dialog.isShowing()) {
		    activity.dialog.dismiss();
		}
			    
		// User type 0 gives a login error and a missing user gives a session error; any other user
		// has its token text shown.
		if (result.user != null && result.user.type == 0) {
			activity.setToast(activity.getString(R.string.login_error), 0);
	    } else if (result.user == null) {
			activity.setToast(activity.getString(R.string.session_error), 2);
	    } else {
	    	activity.setToast(result.user.token, 2);
		}
	  }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (activity.dialog != null && activity.dialog.isShowing()) {
		    activity.dialog.dismiss();
		 }
		
		activity.dialog = LoadingDialog.show(activity);
		activity.dialog.setMessage(activity.getString(R.string.loading_info));
		activity.dialog.show();
		activity.dialog.setCancelable(true);
		
		activity.dialog.setOnCancelListener(new LoginCancelListener2(this));
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		
	}
}
