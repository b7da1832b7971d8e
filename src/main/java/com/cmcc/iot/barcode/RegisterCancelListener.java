/*
 * Cancelling the registration progress dialog cancels its RegisterTask with interruption, so
 * onPostExecute is skipped.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class RegisterCancelListener implements
		DialogInterface.OnCancelListener {
	final RegisterTask task;

	RegisterCancelListener(RegisterTask registerTask) {
		task = registerTask;
	}

	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
