/*
 * Cancel handler for a dialog raised by CertSyncList.UpdateReceiver; cancelling finishes the
 * receiver's activity instead of only closing the dialog.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class UpdateReceiverCancelListener implements DialogInterface.OnCancelListener {
	final CertSyncList.UpdateReceiver receiver;

	UpdateReceiverCancelListener(CertSyncList.UpdateReceiver alertReceiver) {
		receiver = alertReceiver;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		receiver.activity.finish();
	}

}
