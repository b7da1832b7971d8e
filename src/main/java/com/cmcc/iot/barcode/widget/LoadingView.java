/*
 * Shows one bitmap drawn through a matrix, at the bitmap's own size; startRotating queues message
 * 0 on the handler, and detaching from the window drops any queued message 0, so the turning stops
 * once the view leaves the screen.
 */
package com.cmcc.iot.barcode.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.cmcc.iot.barcode.R;

/**
 * The turning image of LoadingDialog: RotateHandler turns matrix and redraws.
 */
public final class LoadingView extends View {
	final Matrix matrix = new Matrix();
	final Bitmap image;
	final RotateHandler rotateHandler = new RotateHandler(this);

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Decoded once per view; onMeasure and onDraw both depend on it.
		image = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
	}

	public final void startRotating() {
		rotateHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		rotateHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	/**
	 * Ignores the parent's measure specs: a 48×32 image always measures 48×32.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(image.getWidth(), image.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(image, matrix, null);
	}
}
