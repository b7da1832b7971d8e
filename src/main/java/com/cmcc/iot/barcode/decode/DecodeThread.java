/*
 * Background thread that owns the decode looper. The constructor builds a hint table. run prepares
 * a looper, creates the DecodeHandler on it and then releases a latch, so getHandler, called from
 * another thread, blocks until the handler exists. The thread must be started before getHandler is
 * called, or the caller waits forever.
 */
package com.cmcc.iot.barcode.decode;

import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {
    private final CountDownLatch handlerReady;
    private final Hashtable hints;
    private final CaptureActivity activity;
    private Handler handler;

    DecodeThread(CaptureActivity activity, String characterSet, ViewfinderContract callback) {
        this.activity = activity;
        this.handlerReady = new CountDownLatch(1);
        this.hints = new Hashtable(3);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.RESULT_POINT_CALLBACK, callback);
    }

    final Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
        }
        return handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        final CaptureActivity activity = this.activity;
        final Hashtable hints = this.hints;
        handler = new DecodeHandler(activity);
        handlerReady.countDown();
        Looper.loop();
    }
}
