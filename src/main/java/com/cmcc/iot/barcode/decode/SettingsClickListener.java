/*
 * Opens the settings screen. Before starting Preferences, it stops the activity's decode handler,
 * stops the battery monitor and releases the camera, in that order.
 */
package com.cmcc.iot.barcode.decode;

import android.content.Intent;
import android.view.View;

import com.cmcc.iot.barcode.Preferences;
import com.cmcc.iot.barcode.decode.camera.CameraManager;

/**
 * Settings click listener
 */
final class SettingsClickListener implements View.OnClickListener {
    /**
     * owner activity
     */
    final CodeLifeCaptureActivity activity;

    SettingsClickListener(CodeLifeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.stopHandler();
        activity.inactivityTimer.stopBatteryMonitor();
        CameraManager.get().releaseCamera();
        Intent intent = new Intent(activity, Preferences.class);
        activity.startActivity(intent);
    }
}
