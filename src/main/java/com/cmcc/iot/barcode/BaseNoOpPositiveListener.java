/*
 * Dialog click listener holding a BaseActivity reference; its onClick body is empty, so clicks run
 * no code here.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class BaseNoOpPositiveListener implements DialogInterface.OnClickListener {
    
   final BaseActivity activity;

   BaseNoOpPositiveListener( final BaseActivity activity ) {
      this.activity = activity;
   }

   public final void onClick( final DialogInterface dialog, final int which ) {
   }
}
