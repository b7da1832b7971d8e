/*
 * Cancels the RegisterTask2 when the dialog is cancelled, allowing its running background thread
 * to be interrupted.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {

	final RegisterTask2 task;

	TaskCancelListener(RegisterTask2 task) {
		this.task = task;
	}

	public final void onCancel(DialogInterface dialog) {
		this.task.cancel(true);
	}

}
