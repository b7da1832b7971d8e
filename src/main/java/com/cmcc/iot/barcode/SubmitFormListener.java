/*
 * Positive-button handler for UserCenter's account form dialog. It holds the dialog open while
 * validateRegisterInput runs, then starts a SubmitFormTask with the trimmed account and password
 * when a network is available. After starting the task it lets the dialog close and empties all
 * three fields. Without a network it opens the error dialog and leaves the input in place.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import com.cmcc.iot.barcode.common.BarcodeUtils;

import java.lang.reflect.Field;

final class SubmitFormListener implements DialogInterface.OnClickListener {
    
    final UserCenter userCenter;

    SubmitFormListener( final UserCenter userCenter ) {
        this.userCenter = userCenter;
    }

    public final void onClick( final DialogInterface dialog, final int which ) {

        try {
           // keep the dialog open while the input is checked
            Field mShowing = dialog.getClass().getSuperclass().getDeclaredField( "mShowing" );
            mShowing.setAccessible( true );
            // If validation fails, mShowing stays false and the user can correct the fields in the
            // same dialog.
            mShowing.set( dialog, false );
        } catch ( final Exception exception ) {
            exception.printStackTrace();
        }

        if( this.userCenter.validateRegisterInput() ) {

           String account = this.userCenter.accountField.getText().toString().trim();
           String password = this.userCenter.passwordField.getText().toString().trim();
           
           if ( BarcodeUtils.isNetworkAvailable( this.userCenter ) ) {
              
              // SubmitFormTask casts its arguments to String[], so the values must be sent as this
              // one array: account first, password second.
              new SubmitFormTask( this.userCenter ).execute( new String[] { account, password } );

              try {
                 // let the dialog close again
                 Field mShowing = dialog.getClass().getSuperclass().getDeclaredField( "mShowing" );
                 mShowing.setAccessible( true );
                 mShowing.set( dialog, true );
              } catch ( final Exception exception ) {
                 exception.printStackTrace();
              }

              // The fields are cleared right after execute returns; the task works only with the
              // strings already placed in the array.
              this.userCenter.accountField.setText( "" );
              this.userCenter.passwordField.setText( "" );
              this.userCenter.confirmField.setText( "" );
           } else {

              this.userCenter.openNetErrDialog();
           }
        }
    }
}
