/*
 * Key listener for a BaseActivity dialog that, on the back key, sets the dialog's private mShowing
 * flag to true through reflection.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

final class BaseKeepDialogOnBackListener implements DialogInterface.OnKeyListener {
    
   final BaseActivity activity;

   BaseKeepDialogOnBackListener( final BaseActivity activity ) {
      this.activity = activity;
   }

   public final boolean onKey( final DialogInterface dialog, final int keyCode, final KeyEvent event ) {
      boolean result = false;
      // Android's KeyEvent.KEYCODE_BACK has the value 4; any other key leaves the flag untouched.
      if ( 4 == keyCode ) {
         try {
            // restore the dialog's private "mShowing" flag so it can be closed again
            Field field = dialog.getClass().getSuperclass().getDeclaredField( "mShowing" );
            field.setAccessible( true );
            field.set( dialog, true );
         } catch ( final Exception exception ) {
            exception.printStackTrace();
         }
      }

      // Returning false leaves the key event unconsumed, so the dialog still handles the back key
      // itself.
      return result;
   }
}
