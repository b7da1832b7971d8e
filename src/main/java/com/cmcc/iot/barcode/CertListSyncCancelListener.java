/*
 * Cancel handler for the sync loading dialog: backing out cancels the CertListSyncTask and allows
 * it to be interrupted.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 证书同步任务取消的监听器类
 */
final class CertListSyncCancelListener implements DialogInterface.OnCancelListener {
	final CertListSyncTask task;

	CertListSyncCancelListener(CertListSyncTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
