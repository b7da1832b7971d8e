/*
 * View click listener that dismisses UserCenter's qrDialog, which must be assigned before any
 * click reaches it.
 */
package com.cmcc.iot.barcode;

import android.view.View;

final class DismissSecondPopupListener implements View.OnClickListener {
    
    final UserCenter userCenter;

    DismissSecondPopupListener( final UserCenter userCenter ) {
       this.userCenter = userCenter;
    }

    public final void onClick( final View view ) {
       this.userCenter.qrDialog.dismiss();
    }
}
