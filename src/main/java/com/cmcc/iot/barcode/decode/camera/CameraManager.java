package com.cmcc.iot.barcode.decode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.cmcc.iot.barcode.decode.PlanarYUVSource;

import java.io.IOException;

/**
 * The one camera of the scan screens: opens it on the preview surface, hands preview frames to the
 * decode handler, switches the torch and releases the camera again.
 */
public final class CameraManager {
	private static CameraManager cameraManager;
	private Camera camera;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (cameraManager == null)
			cameraManager = new CameraManager();
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null)
				throw new IOException("No camera");
			// The scan screens stand upright; the camera keeps focusing where it can.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
		}
		camera.setPreviewDisplay(holder);
	}

	public void startPreview() {
		if (camera != null)
			camera.startPreview();
	}

	public void releaseCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** The next preview frame goes to handler as message what, with its width and height. */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null)
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera c) {
					Camera.Size size = c.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
	}

	public void setTorchOn() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void setTorchOff() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	/** The frame area that the viewfinder frames: a centred square of 3/4 of the shorter side. */
	public static Rect getFramingRect(int width, int height) {
		int side = Math.min(width, height) * 3 / 4;
		int left = (width - side) / 2, top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	public PlanarYUVSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect(width, height);
		return new PlanarYUVSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
	}
}
