package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * A click listener that ignores the click.
 */
final class IgnoreClickListener implements DialogInterface.OnClickListener {
	
  final BaseActivity activity;

  IgnoreClickListener(BaseActivity activiy){
	 this.activity = activiy;  
  }
  
  /**
   * The click runs no code, so choosing this button has no effect of its own; any closing is left
   * to the dialog.
   */
  public final void onClick(DialogInterface dialogInterface, int i) {
    // do nothing
	  
  }

}
