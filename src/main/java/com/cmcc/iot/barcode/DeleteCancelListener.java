/*
 * Handles the cancel choice of the delete dialog in LocalFileShow; it takes no action, so the
 * record stays.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final LocalFileShow owner;

	DeleteCancelListener(LocalFileShow localFileShow) {
		owner = localFileShow;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
