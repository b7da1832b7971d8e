/*
 * Dialog button handler that calls ensureHandler on the capture activity, ignoring which button
 * was pressed.
 */
package com.cmcc.iot.barcode.decode;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

	final CaptureActivity activity;
	
  RetryClickListener(CaptureActivity activity) {
	  this.activity = activity;
	}

@Override
  public void onClick(DialogInterface dialog, int i) {
	  activity.ensureHandler();
  }

}
