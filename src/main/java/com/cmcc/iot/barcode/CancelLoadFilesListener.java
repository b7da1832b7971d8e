/*
 * Cancel listener that calls cancel(true) on its LoadLocalFilesTask when the loading dialog shown
 * by that task is cancelled.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class CancelLoadFilesListener implements DialogInterface.OnCancelListener {
    
    final LoadLocalFilesTask task;

    CancelLoadFilesListener( final LoadLocalFilesTask task ) {
       this.task = task;
    }

    public final void onCancel( final DialogInterface dialog ) {
       this.task.cancel( true );
    }
}
