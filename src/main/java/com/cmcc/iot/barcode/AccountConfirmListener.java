/*
 * Handles the confirm button of an account dialog: with a network and an active session it starts
 * an AccountQueryTask, otherwise it logs the account out.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import com.cmcc.iot.barcode.common.BarcodeUtils;

final class AccountConfirmListener implements DialogInterface.OnClickListener {

	final Account account;

	AccountConfirmListener(Account account) {
		this.account = account;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (BarcodeUtils.isNetworkAvailable(this.account) && this.account.Cache.isLoggedIn()) {
			new AccountQueryTask(this.account).execute();
		} else {
			this.account.logout();
		}
	}

}
