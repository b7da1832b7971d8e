/*
 * Dialog click listener for BaseActivity whose onClick is empty, so a button press triggers no
 * extra action here.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class BaseNoOpClickListener implements DialogInterface.OnClickListener {
    
   final BaseActivity activity;

   BaseNoOpClickListener( final BaseActivity activity ) {
      this.activity = activity;
   }

   public final void onClick( final DialogInterface dialog, final int which ) {
   }
}
