/*
 * Finishes the given activity on any of three triggers: a dialog cancel, any dialog button click,
 * or being run as a task, as InactivityTimer does when its timeout elapses.
 */
package com.cmcc.iot.barcode.decode;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, Runnable {
    private final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
