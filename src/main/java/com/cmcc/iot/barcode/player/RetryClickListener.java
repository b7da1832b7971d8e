/*
 * Dialog button handler that retries by calling the activity's startPlayback; the dialog and the
 * button index are ignored.
 */
package com.cmcc.iot.barcode.player;

import android.content.DialogInterface;

final class RetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PlayerActivity activity;

    RetryClickListener(PlayerActivity playeractivity)
    {
        super();
        activity = playeractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.startPlayback();
    }
}
