/*
 * Dialog cancel callback that, when the dialog is cancelled instead of answered, calls
 * ensureHandler on the owning capture activity.
 */
package com.cmcc.iot.barcode.decode;

import android.content.DialogInterface;

/**
 * Cancel listener
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    final CodeLifeCaptureActivity activity;

    CancelListener(CodeLifeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.ensureHandler();
    }
}
