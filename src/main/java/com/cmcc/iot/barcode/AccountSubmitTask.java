/*
 * Sends a change-password request for the Account screen in the background and reports the outcome
 * as a toast. The caller passes the two form strings. onPreExecute shows a cancelable submit
 * dialog. doInBackground fetches a key through getKey when no session id is cached and then calls
 * changePassword. onPostExecute closes the dialog and picks the toast from the reply kept in
 * result.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class AccountSubmitTask extends AsyncTask {
    
   /**
    * Reply of changePassword; it stays null when no session id could be obtained.
    */
   UserInfo result;
   final Account account;

   AccountSubmitTask( final Account account ) {
      this.account = account;
   }

   protected final Object doInBackground( final Object... args ) {
      
      // The cast works only when execute was given a String[] as the single varargs array:
      // execute(new String[] { a, b }) makes form[0] == a and form[1] == b. Loose string arguments
      // would arrive as an Object[] and throw ClassCastException.
      final String[] form = ( String[] ) args;

      if ( null == this.account.Cache.sessionId || 0 == this.account.Cache.sessionId.length() ) {

         this.account.getKey();
      }

      if ( null != this.account.Cache.sessionId && 0 < this.account.Cache.sessionId.length() ) {
         
         BarcodeService client = this.account.client;
         
         // form[0] and form[1] each go through Function.encrypt with the session id, the same way
         // as the mobile number. Fewer than two entries would make the indexing throw.
         result = client.changePassword( Function.encrypt( this.account.Cache.getMobile(), this.account.Cache.sessionId ),
               
                            Function.encrypt( form[ 0 ], this.account.Cache.sessionId ),
                            Function.encrypt( form[ 1 ], this.account.Cache.sessionId ),
                            
                            this.account.Cache.getSessionKey(),
                            BarcodeUtils.getDeviceId( this.account ),
                            this.account );
      }

      return "ok";
   }

   protected final void onCancelled() {
      super.onCancelled();
   }


   protected final void onPostExecute( final Object object ) {

      if ( null != this.account.dialog && this.account.dialog.isShowing() ) this.account.dialog.dismiss();

      // Reply type 0 shows the success string with mode 0. No reply, for instance when no session
      // id was obtained, shows the generic error with mode 2. Any other type shows the reply's
      // token text as the message with mode 2.
      if ( null != result && 0 == result.type ) 
         
          this.account.setToast( this.account.getString( R.string.toast_register_success ), 0 );
      else if ( null == result )
         
          this.account.setToast( this.account.getString( R.string.toast_err_this ), 2 );
      else
          this.account.setToast( result.token, 2 );
   }


   protected final void onPreExecute() {
      
      super.onPreExecute();

      if ( null != this.account.dialog && this.account.dialog.isShowing() ) this.account.dialog.dismiss();

      this.account.dialog = LoadingDialog.show( this.account );
      
      LoadingDialog.setMessage( this.account.getString( R.string.dialog_submit ) );
      this.account.dialog.show();
      this.account.dialog.setCancelable( true );

      this.account.dialog.setOnCancelListener( new CancelAccountSubmitListener( this ) );
   }

   protected final void onProgressUpdate( final Object... progresses ) {
      
   }
}
