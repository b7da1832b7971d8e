package com.cmcc.iot.barcode.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Spins a LoadingView. Each message turns the view's matrix about the image centre, repaints it
 * and posts itself again, so the spin repeats until the message is removed from this handler.
 */
final class RotateHandler extends Handler {
	final LoadingView loadingView;

	RotateHandler(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Rotate 10 degrees around the image centre and repeat every 20 ms
		this.loadingView.matrix.postRotate(10.0F, this.loadingView.image.getWidth() / 2.0F, this.loadingView.image.getHeight() / 2.0F);
		this.loadingView.invalidate();
		// Reposting the incoming message's what value keeps whichever message started the spin
		// running.
		this.loadingView.rotateHandler.sendEmptyMessageDelayed(msg.what, 20L);
	}
}
