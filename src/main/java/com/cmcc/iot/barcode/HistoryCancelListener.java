/*
 * Negative-button handler for a history dialog; it does nothing itself, and the dialog's own
 * button handling closes the dialog.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * System dialog, click the cancel-button event listener
 */
final class HistoryCancelListener implements DialogInterface.OnClickListener {

    final HistoryList list;

    HistoryCancelListener(HistoryList instance) {
        super();
        list = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
