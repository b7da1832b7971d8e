/*
 * Confirms deletion in LocalFileShow by deleting the shown record by its id, whichever button
 * index arrives.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class DeleteClickListener implements DialogInterface.OnClickListener {
	final LocalFileShow owner;

	DeleteClickListener(LocalFileShow localFileShow) {
		owner = localFileShow;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.deleteRecord(owner.record.id);
	}
}
