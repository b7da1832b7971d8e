/*
 * Dialog button handler that finishes the CardPreView activity it was built with whenever a button
 * in the dialog is clicked.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class CardPreViewCloseListener implements DialogInterface.OnClickListener {
	final CardPreView preView;
	
	CardPreViewCloseListener (CardPreView preView) {
		this.preView = preView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		preView.finish();
	}

}
