/*
 * Back-key handling like the BaseActivity variant, but built around a UserCenter: on key code 4 it
 * sets the dialog's private mShowing field to true through reflection.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

final class KeepDialogOnBackListener implements DialogInterface.OnKeyListener {
    
    final UserCenter userCenter;

    KeepDialogOnBackListener( final UserCenter userCenter ) {
       this.userCenter = userCenter;
    }

    public final boolean onKey( final DialogInterface dialog, final int keyCode, final KeyEvent event ) {
       boolean result = false;
       if ( 4 == keyCode ) {
          // The field is looked up on the direct superclass of the dialog's class. A lookup or
          // access failure is caught and printed, and the key is still passed on.
          try {
             // restore the dialog's private "mShowing" flag so it can be closed again
             Field field = dialog.getClass().getSuperclass().getDeclaredField( "mShowing" );
             field.setAccessible( true );
             field.set( dialog, true );
          } catch ( final Exception exception ) {
             exception.printStackTrace();
          }
       }

       // Returning false tells the framework the key was not consumed.
       return result;
    }
}
