/*
 * Moves past the splash disclaimer only after the agree box is ticked: it stores the "disclaimer"
 * preference as true, opens Guid and finishes the splash; otherwise it shows the select hint as a
 * toast.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.view.View;

final class DisclaimerAgreeListener implements View.OnClickListener {
	final Splash owner;

	DisclaimerAgreeListener(Splash splash) {
		owner = splash;
	}

	public final void onClick(View view) {
		boolean ischecked = owner.agreeCheckBox.isChecked();
		if (ischecked) {
			String agree = "disclaimer";
			Boolean isAgree = Boolean.valueOf(true);
			boolean agreeDisclaimer = isAgree.booleanValue();
			owner.prefs.putBoolean(agree, agreeDisclaimer);
			Intent intent = new Intent(owner, Guid.class);
			owner.startActivity(intent);
			owner.finish();
		} else {
			String notice = owner.getString(R.string.disclaimer_select_hint);
			owner.setToast(notice, 2);
		}
	}
}
