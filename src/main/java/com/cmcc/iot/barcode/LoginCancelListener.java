/*
 * Cancelling the login progress dialog cancels its LoginTask with interruption, so onPostExecute
 * is skipped.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class LoginCancelListener implements
		DialogInterface.OnCancelListener {
	final LoginTask task;

	LoginCancelListener(LoginTask logintask) {
		task = logintask;
	}

	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
