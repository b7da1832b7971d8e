/*
 * Confirm handler for the delete dialog: each click starts a fresh CertListSyncTask, since an
 * AsyncTask instance can execute only once.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 删除所选证书的对话框确认监听器类
 */
final class CertListSyncDialogListener implements DialogInterface.OnClickListener {
	final CertList certList;
	
	CertListSyncDialogListener(CertList certList) {
		this.certList = certList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new CertListSyncTask(certList).execute(new Void[0]);
	}

}
