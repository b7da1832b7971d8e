/*
 * Dialog button callback that calls ensureHandler on the owning capture activity on any button
 * click, whichever button index was pressed.
 */
package com.cmcc.iot.barcode.decode;

import android.content.DialogInterface;

/**
 * Close click listener
 */
final class CloseClickListener implements DialogInterface.OnClickListener {
    final CodeLifeCaptureActivity activity;

    CloseClickListener(CodeLifeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.ensureHandler();
    }
}
