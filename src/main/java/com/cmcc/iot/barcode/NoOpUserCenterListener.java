/*
 * Dialog click listener holding a UserCenter reference; its onClick is empty, so the press only
 * closes or ignores as the dialog itself decides.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class NoOpUserCenterListener implements DialogInterface.OnClickListener {
    
    final UserCenter userCenter;

    NoOpUserCenterListener( final UserCenter userCenter ) {
        this.userCenter = userCenter;
    }

    public final void onClick( final DialogInterface dialog, final int which ) {
        
    }
}
