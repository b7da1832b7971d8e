/*
 * Debounces calls to the activity's reconnectStream: each scheduleUpdate cancels any pending
 * message and posts a new one 500 ms out, so a burst of calls yields one reconnect half a second
 * after the last.
 */
package com.cmcc.iot.barcode.player;

import android.os.Handler;
import android.os.Message;

final class DelayedUpdateHandler extends Handler
{

    final PlayerActivity activity;

    DelayedUpdateHandler(PlayerActivity playeractivity)
    {
        super();
        activity = playeractivity;
    }


    /**
     * The byte argument is ignored; it only selects this overload.
     */
    DelayedUpdateHandler(PlayerActivity playeractivity, byte byte0)
    {
        this(playeractivity);
    }

    public final void scheduleUpdate()
    {
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 500L);
    }

    public final void handleMessage(Message message)
    {
        activity.reconnectStream();
    }
}
