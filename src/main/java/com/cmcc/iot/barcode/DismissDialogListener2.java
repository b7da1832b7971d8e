/*
 * Dialog button handler for UserCenter that only dismisses the dialog it belongs to, whichever
 * button was pressed.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    
    final UserCenter userCenter;

    DismissDialogListener2( final UserCenter userCenter ) {
       this.userCenter = userCenter;
    }

    public final void onClick( final DialogInterface dialog, final int which ) {
       dialog.dismiss();
    }
}
