/*
 * Sends the same logout request as the Account screen's task, but for UserCenter, and ends by
 * refreshing the UserCenter's login state. SyncConfirmListener starts it only when a network is up
 * and the cache reports a login. onPreExecute shows a cancelable loading dialog tied to this task
 * through CancelRefreshListener. doInBackground loads a token when the session id is empty and
 * then calls logout, and onPostExecute closes the dialog and calls refreshLoginState.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class AccountRefreshTask extends AsyncTask {
    
   /**
    * Reply of the logout call; it stays null when no session id was available.
    */
   UserInfo result;
   final UserCenter userCenter;

   AccountRefreshTask( final UserCenter userCenter ) {
      this.userCenter = userCenter;
   }

   protected final Object doInBackground( final Object... args ) {

      // If the cache has no session id, loadToken is tried once; the following check skips the
      // network call when the id is still null or empty.
      if ( null == this.userCenter.Cache.sessionId || 0 == this.userCenter.Cache.sessionId.length() ) {

         BarcodeUtils.loadToken( this.userCenter );
      }

      if ( null != this.userCenter.Cache.sessionId && 0 < this.userCenter.Cache.sessionId.length() ) {
         
         BarcodeService keyClient = this.userCenter.client;
         
         result = keyClient.logout( 
               
               Function.encrypt( this.userCenter.Cache.getMobile(), this.userCenter.Cache.sessionId ),
               
               this.userCenter.Cache.getSessionKey(),
               
               BarcodeUtils.getDeviceId( this.userCenter ), this.userCenter );
      }

      // Because the result is a constant, refreshLoginState in onPostExecute runs even when no
      // logout request was sent.
      return "ok";
   }

   protected final void onCancelled() {
      super.onCancelled();
   }

   protected final void onPostExecute( final Object object ) {

      if ( null != this.userCenter.dialog && this.userCenter.dialog.isShowing() ) this.userCenter.dialog.dismiss();

      this.userCenter.refreshLoginState();
   }

   protected final void onPreExecute() {
      
      super.onPreExecute();

      if ( null != this.userCenter.dialog && this.userCenter.dialog.isShowing() ) this.userCenter.dialog.dismiss();

      this.userCenter.dialog = LoadingDialog.show( this.userCenter );
      
      LoadingDialog.setMessage( this.userCenter.getString( R.string.dialog_account_logout ) );
      this.userCenter.dialog.show();
      this.userCenter.dialog.setCancelable( true );

      // Cancelling the dialog cancels this task with interruption. AsyncTask then calls
      // onCancelled instead of onPostExecute, so refreshLoginState is skipped.
      this.userCenter.dialog.setOnCancelListener( new CancelRefreshListener( this ) );
   }

   protected final void onProgressUpdate( final Object... progresses ) {
      
   }
}
