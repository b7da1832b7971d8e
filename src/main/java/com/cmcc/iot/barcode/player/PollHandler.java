/*
 * Runs PlayerActivity.updateTimers on the given looper 35 ms after the latest scheduleRefresh;
 * each call replaces any pending one. The update is skipped when both messageHidden and
 * controlsHidden are set, and handling does not reschedule itself.
 */
package com.cmcc.iot.barcode.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PollHandler extends Handler
{

    final PlayerActivity activity;

    public PollHandler(PlayerActivity playeractivity, Looper looper)
    {
        super(looper);
        activity = playeractivity;
    }

    public final void scheduleRefresh()
    {
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 35L);
    }

    public final void handleMessage(Message message)
    {
        if(activity.messageHidden && activity.controlsHidden)
        {
            return;
        } else
        {
            activity.updateTimers();
            return;
        }
    }
}
