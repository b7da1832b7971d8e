/*
 * Cancel listener for an AccountSubmitTask's submit dialog; cancelling the dialog calls
 * cancel(true), so the task's onPostExecute toast is skipped.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class CancelAccountSubmitListener implements DialogInterface.OnCancelListener {
    
   final AccountSubmitTask task;

   CancelAccountSubmitListener( final AccountSubmitTask task ) {
      this.task = task;
   }

   public final void onCancel( final DialogInterface dialog ) {
      this.task.cancel( true );
   }
}
