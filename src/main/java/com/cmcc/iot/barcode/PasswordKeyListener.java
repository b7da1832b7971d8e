/*
 * On each key event in the password field, when a stored password exists, saves the typed password
 * if remember is ticked or an empty string if not; returning false lets the field handle the key.
 */
package com.cmcc.iot.barcode;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

final class PasswordKeyListener implements
		View.OnKeyListener {
	final Login owner;

	PasswordKeyListener(Login login) {
		owner = login;
	}

	public final boolean onKey(View view,
			int keyCode, KeyEvent event) {
		if (owner.prefs.getPwd() != null) {
			Editable passwordEditable = owner.passwordInput.getText();
			String password = passwordEditable.toString().trim();
			String pwd;
			if (owner.rememberCheck.isChecked()) {
				pwd = password;
			} else {
				pwd = "";
			}
			owner.prefs.setPwd(pwd);
		}
		return false;
	}
}
