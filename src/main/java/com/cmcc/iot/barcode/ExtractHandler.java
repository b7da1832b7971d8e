/*
 * Main-thread handler for the ExtractMain activity that clears its exitPending flag when it
 * receives a message with what -1; other message codes are ignored.
 */
package com.cmcc.iot.barcode;

import android.os.Handler;
import android.os.Message;

/**
 * System asynchronous task message processing Handler (main activity only)
 *
 */
final class ExtractHandler extends Handler {

    final ExtractMain main;

    ExtractHandler(ExtractMain instance) {
        super();
        main = instance;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        // Code -1 resets exitPending so that a later action starts over.
        case -1: {
            main.exitPending = false;
            break;
        }
        default:
            break;
        }
    }

}
