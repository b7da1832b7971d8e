package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * system dialog, click the empty operation of the event listener
 */
final class HistoryNoopListener implements DialogInterface.OnClickListener {

    final HistoryList list;

    HistoryNoopListener(HistoryList instance) {
        super();
        list = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
