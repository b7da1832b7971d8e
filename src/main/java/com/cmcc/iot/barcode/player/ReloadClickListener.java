/*
 * Dialog button handler that starts playback again through the activity; the dialog and the button
 * index are ignored.
 */
package com.cmcc.iot.barcode.player;

import android.content.DialogInterface;

final class ReloadClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PlayerActivity activity;

    ReloadClickListener(PlayerActivity playeractivity)
    {
        super();
        activity = playeractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.startPlayback();
    }
}
