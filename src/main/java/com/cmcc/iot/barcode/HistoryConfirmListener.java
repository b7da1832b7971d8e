/*
 * Confirm-button handler for a history dialog that starts a new HistoryLoadTask for the list with
 * no arguments.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * System dialog, click on the confirm button event listener
 *
 */
final class HistoryConfirmListener implements DialogInterface.OnClickListener {

    final HistoryList list;

    HistoryConfirmListener(HistoryList instance) {
        super();
        list = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            // A new task is created on each click because an AsyncTask can run only once.
            new HistoryLoadTask(list).execute(new String[0]);
    }

}
