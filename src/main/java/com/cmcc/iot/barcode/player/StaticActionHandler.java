/*
 * Calls the static PlayerActivity.runStaticAction for every message received, whatever its what or
 * contents; the stored activity is not used.
 */
package com.cmcc.iot.barcode.player;

import android.os.Handler;
import android.os.Message;

final class StaticActionHandler extends Handler
{

    final PlayerActivity activity;

    StaticActionHandler(PlayerActivity playeractivity)
    {
        super();
        activity = playeractivity;
    }

    public final void handleMessage(Message message)
    {
        PlayerActivity.runStaticAction();
    }
}
