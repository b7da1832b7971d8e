/*
 * Clears the activity's actionBusy flag 300 ms after the latest scheduleReset, on the given
 * looper; a newer call cancels the pending clear and restarts the wait.
 */
package com.cmcc.iot.barcode.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResetFlagHandler extends Handler
{

    final PlayerActivity activity;

    public ResetFlagHandler(PlayerActivity playeractivity, Looper looper)
    {
        super(looper);
        activity = playeractivity;
    }

    public final void scheduleReset()
    {
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 300L);
    }

    public final void handleMessage(Message message)
    {
        activity.actionBusy = false;
    }
}
