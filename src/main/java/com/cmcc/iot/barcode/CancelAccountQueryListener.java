/*
 * Cancel listener for the loading dialog of an AccountQueryTask; cancelling the dialog calls
 * cancel(true) on that task, interrupting its worker.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class CancelAccountQueryListener implements DialogInterface.OnCancelListener {
    
    final AccountQueryTask task;

    CancelAccountQueryListener( final AccountQueryTask task ) {
       this.task = task;
    }

    public final void onCancel( final DialogInterface dialog ) {
       this.task.cancel( true );
    }
}
