/*
 * Closes the ProList screen when the back control is clicked.
 */
package com.cmcc.iot.barcode;

import android.view.View;

final class BackClickListener implements
		View.OnClickListener {
	final ProList owner;

	BackClickListener(ProList prolist) {
		owner = prolist;
	}

	public final void onClick(View view) {
		owner.finish();
	}
}
