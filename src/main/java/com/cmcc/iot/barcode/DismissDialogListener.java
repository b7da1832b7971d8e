/*
 * Closes the dialog on click and does nothing else; the held CardCenter is not used here.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final CardCenter cardCenter;

	DismissDialogListener(CardCenter cardCenter) {
		this.cardCenter = cardCenter;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
