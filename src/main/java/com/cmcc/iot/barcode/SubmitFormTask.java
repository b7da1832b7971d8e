/*
 * Sends the UserCenter form's account and password through the client's changePassword call on a
 * background thread and reports the answer as a toast. onPreExecute shows a cancelable submit
 * dialog linked through CancelSubmitFormListener. doInBackground calls getKey when no session id
 * is cached and sends the request only if one exists afterwards. onPostExecute closes the dialog
 * and picks the toast from the reply stored in result.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class SubmitFormTask extends AsyncTask {
    
   /**
    * Stays null until a reply arrives, and stays null when no session id could be obtained.
    */
   UserInfo result;
   final UserCenter userCenter;

   SubmitFormTask( final UserCenter userCenter ) {
      this.userCenter = userCenter;
   }

   protected final Object doInBackground( final Object... args ) {
       
      // Works only for execute(new String[] { account, password }), as SubmitFormListener calls
      // it; separate string arguments would arrive as an Object[] and the cast would throw.
      final String[] form = ( String[] ) args;

      if ( null == this.userCenter.Cache.sessionId || 0 == this.userCenter.Cache.sessionId.length() ) {

         this.userCenter.getKey();
      }

      if ( null != this.userCenter.Cache.sessionId && 0 < this.userCenter.Cache.sessionId.length() ) {
         
         BarcodeService client = this.userCenter.client;
         
         // form[0] (account) and form[1] (password) each go through Function.encrypt with the
         // session id, like the cached mobile number.
         result = client.changePassword( Function.encrypt( this.userCenter.Cache.getMobile(), this.userCenter.Cache.sessionId ),
               
                           Function.encrypt( form[ 0 ], this.userCenter.Cache.sessionId ),
                           Function.encrypt( form[ 1 ], this.userCenter.Cache.sessionId ),
                           
                           this.userCenter.Cache.getSessionKey(),
                           BarcodeUtils.getDeviceId( this.userCenter ),
                           this.userCenter );
      }

      return "ok";
   }

   protected final void onCancelled() {
      super.onCancelled();
   }


   protected final void onPostExecute( final Object object ) {

      if ( null != this.userCenter.dialog && this.userCenter.dialog.isShowing() ) this.userCenter.dialog.dismiss();

      // Reply type 0 gives the success string with mode 0, no reply gives the generic error with
      // mode 2, and any other type shows the reply's token text with mode 2.
      if ( null != result && 0 == result.type ) this.userCenter.setToast( this.userCenter.getString( R.string.toast_register_success ), 0 );
      else if ( null == result )         this.userCenter.setToast( this.userCenter.getString( R.string.toast_err_this ), 2 ); 
      else                               this.userCenter.setToast( result.token, 2 );
   }


   protected final void onPreExecute() {
      
      super.onPreExecute();

      if ( null != this.userCenter.dialog && this.userCenter.dialog.isShowing() ) this.userCenter.dialog.dismiss();

      this.userCenter.dialog = LoadingDialog.show( this.userCenter );
      
      LoadingDialog.setMessage( this.userCenter.getString( R.string.dialog_submit ) );
      this.userCenter.dialog.show();
      this.userCenter.dialog.setCancelable( true );

      this.userCenter.dialog.setOnCancelListener( new CancelSubmitFormListener( this ) );
   }

   protected final void onProgressUpdate( final Object... progresses ) {
      
   }
}
