/*
 * Fills the login form from the saved account the user picks in a dialog list.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import com.cmcc.iot.barcode.model.KeyValue;

final class AccountSelectListener implements
		DialogInterface.OnClickListener {
	final Login owner;

	AccountSelectListener(Login login) {
		owner = login;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// which is the tapped row index into owner.accounts; a null entry leaves the form
		// untouched.
		KeyValue account = (KeyValue) owner.accounts.get(which);
		if (account != null) {
			owner.phoneInput.setText(((KeyValue) (account)).key);
			owner.passwordInput.setText(((KeyValue) (account)).value);
			// Remember-account is ticked only when a password was saved with the account, so an
			// empty value leaves it unticked.
			if (((KeyValue) (account)).value.length() > 0) {
				owner.rememberCheck.setChecked(true);
			} else {
				owner.rememberCheck.setChecked(false);
			}
		}
	}
}
