/*
 * Submits a registration in the background behind a cancellable loading dialog on the activity.
 * onPreExecute swaps any showing dialog for a new one whose cancel handler is TaskCancelListener.
 * doInBackground fetches a session key if none is cached and then submits. onPostExecute closes
 * the dialog and shows a toast chosen from the returned user info.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class RegisterTask2 extends AsyncTask<Object, Object, Object> {
	
	final BaseActivity activity;
	
	RegisterTask2(BaseActivity activiy){
		this.activity = activiy;
	}
	
	/**
	 * Stays null when no key could be obtained or when submitEvent returns null, and onPostExecute
	 * reports that as a session error.
	 */
	UserInfo result;
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Object doInBackground(Object... params) {
	
		// Needs a real String[] of at least three entries; entries 0 and 2 are encrypted with the
		// cached key.
		String[] RegParam = (String[]) params; 
		if (activity.Cache.sessionId == null || activity.Cache.sessionId.length() == 0) activity.getKey();
		if (activity.Cache.sessionId != null && activity.Cache.sessionId.length() > 0){
			result = activity.client.submitEvent(BarcodeUtils.encryptText(RegParam[0], activity.Cache.sessionId), RegParam[1], BarcodeUtils.encryptText(RegParam[2], activity.Cache.sessionId), BarcodeUtils.isCmwapNetwork(activity),activity);
		}
		return "ok";
	}

	@Override
	protected void onPostExecute(Object result1) {
		
		if (activity.dialog != null && activity.dialog.isShowing()) {
		    activity.dialog.dismiss();
		}
				  
		// Type 0 means the account already exists; any other non-null result has its token text
		// shown.
		if (result != null && result.type == 0) {
			activity.setToast(activity.getString(R.string.regist_exist), 0);
	    } else if (result == null) {
			activity.setToast(activity.getString(R.string.session_error), 2);
	    } else {
			activity.setToast(result.token, 2);
		}
	  }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (activity.dialog != null && activity.dialog.isShowing()) {
		    activity.dialog.dismiss();
		 }
		
		activity.dialog = LoadingDialog.show(activity);
		activity.dialog.setMessage(activity.getString(R.string.regist_wait));
		activity.dialog.show();
		activity.dialog.setCancelable(true);
		
		activity.dialog.setOnCancelListener(new TaskCancelListener(this));
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		
	}
}
