/*
 * Dialog button handler on UserCenter that opens the CardInfo screen with the boolean extra
 * "avatardefault" set to true, then dismisses the dialog that was clicked, whichever button it
 * was.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;
import android.content.Intent;

final class AvatarDefaultListener implements DialogInterface.OnClickListener {
    
    final UserCenter userCenter;

    AvatarDefaultListener( final UserCenter userCenter ) {
       this.userCenter = userCenter;
    }

    public final void onClick( final DialogInterface dialog, final int which ) {
       
       final Intent intent = new Intent( this.userCenter, CardInfo.class );
       intent.putExtra( "avatardefault", true );
       this.userCenter.startActivity( intent );

       dialog.dismiss();
    }
}
