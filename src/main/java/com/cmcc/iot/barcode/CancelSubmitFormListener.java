/*
 * Cancel listener that calls cancel(true) on its SubmitFormTask when that task's submit dialog is
 * cancelled.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class CancelSubmitFormListener implements DialogInterface.OnCancelListener {
    
   final SubmitFormTask task;

   CancelSubmitFormListener( final SubmitFormTask task ) {
      this.task = task;
   }

   public final void onCancel( final DialogInterface dialog ) {
      this.task.cancel( true );
   }
}
