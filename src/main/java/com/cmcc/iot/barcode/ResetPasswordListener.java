/*
 * Positive-button handler for a password-reset dialog on BaseActivity that keeps the dialog open
 * until the input passes checkReset and a network is available. It then starts a RegisterTask2
 * with the trimmed phone, captcha and password and marks the dialog as showing again so it can
 * close. When the network is down it opens the network error dialog instead.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import com.cmcc.iot.barcode.common.BarcodeUtils;

import java.lang.reflect.Field;

final class ResetPasswordListener implements DialogInterface.OnClickListener {
    
   final BaseActivity activity;

   ResetPasswordListener( final BaseActivity activity ) {
      this.activity = activity;
   }

   public final void onClick( final DialogInterface dialog, final int which ) {
      try {
         // keep the dialog open while the input is checked
         Field field = dialog.getClass().getSuperclass().getDeclaredField( "mShowing" );
         field.setAccessible( true );
         // While mShowing is false, both a failed checkReset and a missing network leave the
         // dialog on screen for correction.
         field.set( dialog, false );
      } catch ( final Exception exception ) {
         exception.printStackTrace();
      }
      if ( this.activity.checkReset() ) {
         String mobile = this.activity.phoneInput.getText().toString().trim();
         String verify = this.activity.captchaInput.getText().toString().trim();
         String pwd = this.activity.passwordInput.getText().toString().trim();
         if ( BarcodeUtils.isNetworkAvailable( this.activity ) ) {
            // The values travel as one String[] varargs argument, in the order mobile, captcha,
            // password.
            new RegisterTask2( this.activity ).execute( new String[] { mobile, verify, pwd } );
            try {
               // let the dialog close again
               Field field = dialog.getClass().getSuperclass().getDeclaredField( "mShowing" );
               field.setAccessible( true );
               field.set( dialog, true );
            } catch ( final Exception exception ) {
               exception.printStackTrace();
            }
         } else {
            this.activity.openNetErrDialog();
         }
      }
   }
}
