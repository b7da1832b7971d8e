package com.cmcc.iot.barcode.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.decode.camera.CameraManager;

/**
 * Runs on the scan screen's thread: starts the preview and the decode thread, hands each preview
 * frame to the decode thread, and a decoded text to the activity; a failed frame asks for the next.
 */
final class CaptureHandler extends Handler {
	private final CaptureActivity activity;
	private final DecodeThread decodeThread;

	CaptureHandler(CaptureActivity activity, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, characterSet, new ViewfinderContractImpl(activity.getViewfinderView()));
		decodeThread.start();
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode_succeeded) {
			Bitmap bitmap = message.getData().getParcelable("barcode_bitmap");
			activity.handleResult((String) message.obj, bitmap, true);
		} else if (message.what == R.id.decode_failed) {
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	/** Ends the decode thread; results still queued are dropped. */
	void stopDecoding() {
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
