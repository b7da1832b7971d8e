package com.cmcc.iot.barcode;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * According to the local code in the map list record
 *
 */
final class HistoryUpdateCallback implements Handler.Callback {
    final HistoryList list;

    /**
     * history local mapping object constructors
     * 
     * @param instance
     *            active objects
     */
    HistoryUpdateCallback(HistoryList instance) {
        super();
        list = instance;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        List items = (List) msg.obj;
        list.showLocalList(items);
        return true;
    }
}
