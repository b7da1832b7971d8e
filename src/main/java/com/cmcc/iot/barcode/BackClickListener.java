package com.cmcc.iot.barcode;

import android.view.View;

final class ProListCloseListener implements
		View.OnClickListener {
	final ProList owner;

	ProListCloseListener(ProList prolist) {
		owner = prolist;
	}

	public final void onClick(View view) {
		owner.finish();
	}
}
