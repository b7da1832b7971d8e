/*
 * Keeps the stored credentials in step with the remember-account box: when a stored password
 * exists it saves the typed one or clears it, unticking also unticks auto-login, and ticking saves
 * the typed phone as the user.
 */
package com.cmcc.iot.barcode;

import android.text.Editable;
import android.widget.CompoundButton;

final class RememberAccountListener implements
		CompoundButton.OnCheckedChangeListener {
	final Login owner;

	RememberAccountListener(Login login) {
		owner = login;
	}

	public final void onCheckedChanged(
			CompoundButton compoundButton,
			boolean checked) {
		if (owner.prefs.getPwd() != null) {
			Editable passwordEditable = owner.passwordInput.getText();
			String password = passwordEditable.toString().trim();
			String pwd;
			if (!checked) {
				pwd = "";
			} else {
				pwd = password;
			}
			owner.prefs.setPwd(pwd);
		}
		if (!checked) {
			boolean isChecked = owner.autoLoginCheck.isChecked();
			if (isChecked) {
				owner.autoLoginCheck.setChecked(false);
			}
		} else {
			Editable phoneEditable = owner.phoneInput.getText();
			String phone = phoneEditable.toString().trim();
			owner.prefs.setUser(phone);
		}
	}
}
