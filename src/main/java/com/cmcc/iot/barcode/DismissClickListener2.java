/*
 * Dialog button handler that holds the activity it was built with but does nothing when clicked.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	
	DismissClickListener2(BaseActivity activiy){
		this.activity = activiy;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// do nothing

	}

}
