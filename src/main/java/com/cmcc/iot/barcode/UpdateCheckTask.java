/*
 * Checks the server for a newer app version off the main thread, then reacts on the main thread.
 * onPreExecute can show a loading dialog. doInBackground reads the stored login details and keeps
 * the client's answer in updateResult, and onPostExecute reads that field to choose a toast or an
 * update dialog. The activity's dialog field is shared with the rest of the activity and is
 * replaced here.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.LoginInfo;
import com.cmcc.iot.barcode.model.ScanResult2;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class UpdateCheckTask extends AsyncTask {

	final BaseActivity activity;
	boolean showProgress = false;
	boolean cancelable = true;
	/**
	 * Written only by doInBackground and dereferenced in onPostExecute, so it must be non-null by
	 * then.
	 */
	ScanResult2 updateResult;

	public UpdateCheckTask(BaseActivity activity, boolean showProgress, boolean cancelable) {
		this.activity = activity;
		this.showProgress = showProgress;
		this.cancelable = cancelable;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (this.showProgress) {
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			activity.dialog = LoadingDialog.show(activity);
			activity.dialog.setMessage(activity.getString(R.string.update_progress));
			activity.dialog.show();
			// The dialog is always cancellable; the cancelable flag only goes to checkUpgrade.
			activity.dialog.setCancelable(true);
			activity.dialog.setOnCancelListener(new UpdateCheckCancelListener(this));
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {

	}
	@Override
	protected final Object doInBackground(Object... params) {
		activity.updatepreference = new AppPreferences(activity.getApplicationContext());
		LoginInfo loginInfo = activity.updatepreference.getTargetVersion();//登陆信息
		String name = "";
		String code = "";
		// Without stored login info, an empty name and an empty code are sent.
		if (loginInfo != null) {
			name = loginInfo.userName;
			code = loginInfo.password;
		}
		boolean cmwap = BarcodeUtils.isCmwapNetwork(activity);
		this.updateResult = activity.client.checkUpgrade(cmwap, activity, this.cancelable, code, name);
		return "ok";
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (this.showProgress && activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		// For user type 0, status 0 toasts only when progress is shown, 1 offers an optional
		// update and 2 an enforced one. A null user toasts no connection, and any other user type
		// toasts its token text.
		if (this.updateResult.user != null && this.updateResult.user.type == 0) {
			if (this.updateResult.status == 0) {
				if (this.showProgress) {
					activity.setToast(activity.getString(R.string.update_no), 1);
				}
			} else if (this.updateResult.status == 1) {
				activity.showUpdateDialog(this.updateResult, true);
			} else if (this.updateResult.status == 2) {
				activity.showEnforceUpdateDialog(this.updateResult, true);
			}
		} else if (this.updateResult.user == null) {
			if (this.showProgress) {
				activity.setToast(activity.getString(R.string.no_connection), 0);
			}
		} else if (this.showProgress) {
			activity.setToast(this.updateResult.user.token, 2);
		}
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

}
