/*
 * Cancel listener for an AccountRefreshTask; cancelling its dialog calls cancel(true) on the task,
 * which interrupts the worker thread.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class CancelRefreshListener implements DialogInterface.OnCancelListener {
    
    final AccountRefreshTask task;

    CancelRefreshListener( final AccountRefreshTask task ) {
       this.task = task;
    }

    public final void onCancel( final DialogInterface dialog ) {
       this.task.cancel( true );
    }
}
