/*
 * On dialog cancel, calls ensureHandler on the given capture activity; in CodeLifeCaptureActivity
 * that recreates the decode handler when it is null.
 */
package com.cmcc.iot.barcode.decode;

import android.content.DialogInterface;

final class CaptureCancelListener implements DialogInterface.OnCancelListener {

  final CaptureActivity activity;

  CaptureCancelListener(CaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
	  activity.ensureHandler();
  }

}
