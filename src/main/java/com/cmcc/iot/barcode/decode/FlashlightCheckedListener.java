/*
 * Drives the torch of a CodeLifeCaptureActivity: checking the box calls setTorch(true), which
 * turns the camera torch on, and unchecking turns it off.
 */
package com.cmcc.iot.barcode.decode;

import android.widget.CompoundButton;

final class FlashlightCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final CodeLifeCaptureActivity activity;

  FlashlightCheckedListener(CodeLifeCaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.setTorch(isChecked);
  }

}
