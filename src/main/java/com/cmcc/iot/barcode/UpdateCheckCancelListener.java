/*
 * Cancels the UpdateCheckTask, with thread interruption allowed, when the progress dialog that
 * onPreExecute attaches it to is cancelled.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class UpdateCheckCancelListener implements DialogInterface.OnCancelListener {

	final UpdateCheckTask task;

	UpdateCheckCancelListener(UpdateCheckTask task) {
		this.task = task;
	}

	/**取消时终止任务*/
	public final void onCancel(DialogInterface dialog) {
		this.task.cancel(true);
	}

}
