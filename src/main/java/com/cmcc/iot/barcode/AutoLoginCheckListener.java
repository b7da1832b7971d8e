/*
 * Persists the auto-login switch, and turning it on also ticks remember-account, so auto-login is
 * never on while remember is off; RememberAccountListener keeps the reverse rule.
 */
package com.cmcc.iot.barcode;

import android.widget.CompoundButton;

final class AutoLoginCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final Login owner;

	AutoLoginCheckListener(Login login) {
		owner = login;
	}

	public final void onCheckedChanged(
			CompoundButton compoundButton,
			boolean checked) {
		owner.prefs.setAutoLogin(checked);
		if (checked) {
			boolean isChecked = 
			owner.rememberCheck.isChecked();
			if (!isChecked) {
				owner.rememberCheck.setChecked(true);
			}
		}
	}
}
