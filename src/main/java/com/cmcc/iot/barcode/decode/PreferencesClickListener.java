/*
 * On click, stops decoding, the battery monitor and the camera, then opens Preferences;
 * CodeLifeCaptureActivity picks up changed beep settings in onResume via updatePreferences.
 */
package com.cmcc.iot.barcode.decode;

import android.content.Intent;
import android.view.View;

import com.cmcc.iot.barcode.Preferences;
import com.cmcc.iot.barcode.decode.camera.CameraManager;

final class PreferencesClickListener implements View.OnClickListener {

  final CaptureActivity activity;
  
  PreferencesClickListener(CaptureActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.stopHandler();
    activity.resourceManager.stopBatteryMonitor();
    CameraManager.get().releaseCamera();
    Intent intent = new Intent(activity, Preferences.class);
    activity.startActivity(intent);
  }
  
}
