/*
 * Saves the typed phone number as the stored user on each key event in the account field, but only
 * when a stored password exists and remember-account is ticked; returning false lets the field
 * still handle the key.
 */
package com.cmcc.iot.barcode;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

final class AccountKeyListener implements
		View.OnKeyListener {
	final Login owner;

	AccountKeyListener(Login login) {
		owner = login;
	}

	public final boolean onKey(View view,
			int keyCode, KeyEvent event) {
		if (owner.prefs.getPwd() != null) {
			boolean isChecked = 
			owner.rememberCheck.isChecked();
			if (isChecked) {
				Editable phoneEditable = owner.phoneInput.getText();
				String phone = phoneEditable.toString().trim();
				owner.prefs.setUser(phone);
			}
		}
		return false;
	}
}
