/*
 * View click handler that finishes the Disclaimer activity when the attached view is tapped.
 */
package com.cmcc.iot.barcode;

import android.view.View;

final class DisclaimerCloseListener implements View.OnClickListener {
	final Disclaimer disclaimer;

	DisclaimerCloseListener(Disclaimer disclaimer) {
		this.disclaimer = disclaimer;
	}

	@Override
	public final void onClick(View v) {
		disclaimer.finish();
	}

}
