/*
 * Each draw asks CameraManager for the framing square at this view's current size, the same
 * getFramingRect that buildLuminanceSource applies to preview frames, and shades the four bands
 * around it.
 */
package com.cmcc.iot.barcode.decode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cmcc.iot.barcode.decode.camera.CameraManager;

/**
 * Drawn over the camera preview: shades all but the frame in which a code is decoded.
 */
public final class ViewfinderView extends View {
	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		Rect frame = CameraManager.getFramingRect(width, height);
		// 0x60000000 is black at alpha 0x60, so the preview stays visible beneath the shading.
		paint.setColor(0x60000000);
		// The top and bottom bands span the full width; the side bands cover only frame.top to
		// frame.bottom, so no pixel is shaded twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
	}
}
