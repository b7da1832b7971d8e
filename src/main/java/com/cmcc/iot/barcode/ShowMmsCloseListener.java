/*
 * Closes the ShowMMS screen when the close control is clicked.
 */
package com.cmcc.iot.barcode;

import android.view.View;

final class ShowMmsCloseListener implements
		View.OnClickListener {
	final ShowMMS owner;

	ShowMmsCloseListener(ShowMMS showmms) {
		owner = showmms;
	}

	public final void onClick(View view) {
		owner.finish();
	}
}
