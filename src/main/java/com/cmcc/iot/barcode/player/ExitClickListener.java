/*
 * Dialog button handler that stops playback first and then finishes the activity; the dialog and
 * the button index are ignored.
 */
package com.cmcc.iot.barcode.player;

import android.content.DialogInterface;

final class ExitClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PlayerActivity activity;

    ExitClickListener(PlayerActivity playeractivity)
    {
        super();
        activity = playeractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.stopPlayback();
        activity.finish();
    }
}
