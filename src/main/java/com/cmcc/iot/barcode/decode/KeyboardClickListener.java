/*
 * On click, stops decoding, the battery monitor and the camera, then starts the CodeKeyBoard
 * activity; for CodeLifeCaptureActivity the camera reopens in onResume on return.
 */
package com.cmcc.iot.barcode.decode;

import android.content.Intent;
import android.view.View;

import com.cmcc.iot.barcode.CodeKeyBoard;
import com.cmcc.iot.barcode.decode.camera.CameraManager;

final class KeyboardClickListener implements View.OnClickListener {

  final CaptureActivity activity;
  
  KeyboardClickListener(CaptureActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View arg0) {
    activity.stopHandler();
    activity.resourceManager.stopBatteryMonitor();
    CameraManager.get().releaseCamera();
    Intent intent = new Intent(activity, CodeKeyBoard.class);
    activity.startActivity(intent);
  }

}
