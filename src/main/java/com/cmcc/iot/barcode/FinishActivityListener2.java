/*
 * Dialog button handler that finishes the activity given to its constructor, whichever button
 * index is reported.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class FinishActivityListener2 implements DialogInterface.OnClickListener {
	  
	  final BaseActivity activity;

	  FinishActivityListener2(BaseActivity activiy){
		this.activity = activiy;  
	  }

	  @Override
	  public void onClick(DialogInterface dialogInterface, int i) {
		  activity.finish();
	  }

}
