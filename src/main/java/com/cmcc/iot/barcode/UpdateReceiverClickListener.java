/*
 * Button handler for an UpdateReceiver dialog: any button finishes the receiver's activity, the
 * same outcome as cancelling the dialog.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class UpdateReceiverClickListener implements DialogInterface.OnClickListener {
	final CertSyncList.UpdateReceiver receiver;

	UpdateReceiverClickListener(CertSyncList.UpdateReceiver alertReceiver) {
		receiver = alertReceiver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		receiver.activity.finish();
	}

}
