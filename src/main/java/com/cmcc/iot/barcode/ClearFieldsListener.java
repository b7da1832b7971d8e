/*
 * Dialog button handler on UserCenter that re-marks the dialog as showing through its private
 * mShowing flag, then empties the account, password and confirm text fields.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class ClearFieldsListener implements DialogInterface.OnClickListener {
    
    final UserCenter userCenter;

    ClearFieldsListener( final UserCenter userCenter ) {
        this.userCenter = userCenter;
    }

    public final void onClick( final DialogInterface dialog, final int which ) {
       try {
          // let the dialog close again
          Field mShowing = dialog.getClass().getSuperclass().getDeclaredField( "mShowing" );
          mShowing.setAccessible( true );
          mShowing.set( dialog, true );
       } catch ( final Exception exception ) {
          exception.printStackTrace();
       }
       
       // The fields are cleared even when the reflection step fails, because that exception is
       // caught above.
       this.userCenter.accountField.setText( "" );
       this.userCenter.passwordField.setText( "" );
       this.userCenter.confirmField.setText( "" );
    }
}
