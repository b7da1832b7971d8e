/*
 * Dialog button handler on UserCenter that starts an AccountRefreshTask when a network is
 * available and the cache reports a login; otherwise it only calls refreshLoginState.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import com.cmcc.iot.barcode.common.BarcodeUtils;

final class SyncConfirmListener implements DialogInterface.OnClickListener {
    
    final UserCenter userCenter;

    SyncConfirmListener( final UserCenter userCenter ) {
       this.userCenter = userCenter;
    }

    public final void onClick( final DialogInterface dialog, final int which ) {

       if ( BarcodeUtils.isNetworkAvailable( this.userCenter ) && this.userCenter.Cache.isLoggedIn() ) {
          
          // The empty String[] satisfies the varargs call; the task reads no arguments.
          new AccountRefreshTask( this.userCenter ).execute(new String[0]);
       } else {

          this.userCenter.refreshLoginState();
       }
    }
}
