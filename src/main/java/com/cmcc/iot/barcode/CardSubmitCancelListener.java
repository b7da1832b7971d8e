/*
 * Cancel handler for the submit loading dialog: backing out of the dialog cancels the
 * CardSubmitTask, with interruption allowed while it runs.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 保存名片后进行展示任务的取消处理类
 */

final class CardSubmitCancelListener implements DialogInterface.OnCancelListener {
	final CardSubmitTask task;
	
	CardSubmitCancelListener(CardSubmitTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
		
	}

}
