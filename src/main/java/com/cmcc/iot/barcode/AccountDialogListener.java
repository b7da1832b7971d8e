/*
 * Dialog click listener that keeps an Account reference; its onClick body is empty, so no button
 * click runs code here.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class AccountDialogListener implements DialogInterface.OnClickListener {
	final Account account;
	
	AccountDialogListener(Account account) {
		this.account = account;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
