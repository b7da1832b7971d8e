/*
 * Cancel handler for the fetch loading dialog: pressing back cancels the CertListFetchTask, with
 * interruption allowed.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 证书拉取过程中点击back时要取消的处理类
 */
final class CertListFetchCancelListener implements DialogInterface.OnCancelListener {
	final CertListFetchTask task;
	
	CertListFetchCancelListener(CertListFetchTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
