/*
 * Dialog button handler for BaseActivity that only resets the dialog's private mShowing flag to
 * true by reflection and does nothing else on the click.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class BaseKeepDialogOpenListener implements DialogInterface.OnClickListener {
    
   final BaseActivity activity;

   BaseKeepDialogOpenListener( final BaseActivity activity ) {
      this.activity = activity;
   }

   public final void onClick( final DialogInterface dialog, final int which ) {
      // Reflection failures, such as the field missing from the superclass of the dialog's class,
      // are caught and printed, and the dialog is left unchanged.
      try {
         // let the dialog close again
         Field field = dialog.getClass().getSuperclass().getDeclaredField( "mShowing" );
         field.setAccessible( true );
         field.set( dialog, true );
      } catch ( final Exception exception ) {
         exception.printStackTrace();
      }
   }
}
