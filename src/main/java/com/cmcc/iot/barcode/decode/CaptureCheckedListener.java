/*
 * Forwards a compound button's checked state to the capture activity's setTorch, so checking
 * requests the torch on and unchecking requests it off.
 */
package com.cmcc.iot.barcode.decode;

import android.widget.CompoundButton;

final class CaptureCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final CaptureActivity activity;
  
  CaptureCheckedListener(CaptureActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.setTorch(isChecked);
  }
  
}
