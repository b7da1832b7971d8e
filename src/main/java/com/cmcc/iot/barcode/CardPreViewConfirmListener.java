/*
 * Confirm handler for CardPreView dialogs: a click saves the card first and only then finishes the
 * activity, so the save runs before the screen closes.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class CardPreViewConfirmListener implements DialogInterface.OnClickListener {
	final CardPreView preView;

	CardPreViewConfirmListener(CardPreView preView) {
		this.preView = preView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		preView.saveCard();
		preView.finish();
	}

}
