/*
 * Cancel listener on a UserCenter dialog that empties the account, password and confirm fields
 * when the dialog is cancelled, with no reflection step.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class ClearFieldsOnCancelListener implements DialogInterface.OnCancelListener {
    
    final UserCenter userCenter;

    ClearFieldsOnCancelListener( final UserCenter userCenter ) {
       this.userCenter = userCenter;
    }

    public final void onCancel( final DialogInterface dialog ) {
       
       this.userCenter.accountField.setText( "" );
       this.userCenter.passwordField.setText( "" );
       this.userCenter.confirmField.setText( "" );
    }
}
