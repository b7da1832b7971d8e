package com.cmcc.iot.barcode;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Online code list download data todisplay mapping callback functions
 *
 */
final class HistoryListCallback implements Handler.Callback {
    final HistoryList list;

    /**
     * load mapping object constructor
     * 
     * @param instance
     *            active objects
     */
    HistoryListCallback(HistoryList instance) {
        super();
        list = instance;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        List image = (List) msg.obj;
        list.showOnlineList(image);
        return true;
    }
}
