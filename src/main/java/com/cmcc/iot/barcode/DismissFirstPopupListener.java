/*
 * View click listener that dismisses UserCenter's loadingDialog; that field must be assigned
 * before a click arrives.
 */
package com.cmcc.iot.barcode;

import android.view.View;

final class DismissFirstPopupListener implements View.OnClickListener {
    
    final UserCenter userCenter;

    DismissFirstPopupListener( final UserCenter userCenter ) {
       this.userCenter = userCenter;
    }

    public final void onClick( final View view ) {
       this.userCenter.loadingDialog.dismiss();
    }
}
