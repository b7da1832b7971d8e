/*
 * On click, stops decoding, the battery monitor and the camera, then opens a system picker for any
 * image type.
 */
package com.cmcc.iot.barcode.decode;

import android.content.Intent;
import android.view.View;

import com.cmcc.iot.barcode.decode.camera.CameraManager;

final class GalleryClickListener implements View.OnClickListener {
  
  final CaptureActivity activity;
  
  GalleryClickListener(CaptureActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View arg0) {
    activity.stopHandler();
    activity.resourceManager.stopBatteryMonitor();
    CameraManager.get().releaseCamera();

    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    // Request code 10 is the one CodeLifeCaptureActivity.onActivityResult decodes as a picked
    // image.
    activity.startActivityForResult(intent, 10);
  }

}
