/*
 * Signs the user out from an Account screen on a background thread while a loading dialog is
 * shown. onPreExecute replaces any visible account dialog with a cancelable one whose cancel
 * listener calls cancel(true) on this task. doInBackground obtains a session id if one is missing
 * and sends the logout request through the account's client. onPostExecute closes the dialog and
 * calls account.logout(). The account's dialog field is shared with the other tasks on that
 * screen, so each of them dismisses whatever is showing before it creates its own.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class AccountQueryTask extends AsyncTask {
   
   /**
    * Reply of the logout call, assigned on the worker thread; it stays null when no session id
    * could be obtained.
    */
   UserInfo result;
   final Account account;

   AccountQueryTask( final Account account ) {
      this.account = account;
   }

   protected final Object doInBackground( final Object... args ) {

      // With a null or empty session id, loadToken is asked to fill the cache first. The check is
      // repeated below because the id may still be empty, and in that case no request is made.
      if ( null == this.account.Cache.sessionId || 0 == this.account.Cache.sessionId.length() ) {

         BarcodeUtils.loadToken( this.account );
      }

      if ( null != this.account.Cache.sessionId && 0 < this.account.Cache.sessionId.length() ) {
         
         BarcodeService barcodeService = this.account.client;
         
         // The cached mobile number goes through Function.encrypt together with the session id, so
         // the id must be set before this call; the session key and device id are passed as they
         // are.
         result = barcodeService.logout( Function.encrypt( this.account.Cache.getMobile(), this.account.Cache.sessionId ),
               this.account.Cache.getSessionKey(), BarcodeUtils.getDeviceId( this.account ), this.account );
      }

      // A fixed value is returned, so onPostExecute logs out locally whether or not the server
      // call was made.
      return "ok";
   }

   protected final void onCancelled() {
      super.onCancelled();
   }

   protected final void onPostExecute( final Object object ) {

      if ( null != this.account.dialog && this.account.dialog.isShowing() ) this.account.dialog.dismiss();

      this.account.logout();
   }

   protected final void onPreExecute() {
      
      super.onPreExecute();

      if ( null != this.account.dialog && this.account.dialog.isShowing() ) this.account.dialog.dismiss();

      this.account.dialog = LoadingDialog.show( this.account );
      
      LoadingDialog.setMessage( this.account.getString( R.string.dialog_account_logout ) );
      this.account.dialog.show();
      this.account.dialog.setCancelable( true );

      this.account.dialog.setOnCancelListener( new CancelAccountQueryListener( this ) );
   }

   protected final void onProgressUpdate( final Object... progresses ) {
      
   }
}
