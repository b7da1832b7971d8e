/*
 * Polls the activity's urlFetcher for the state of a play-URL request and acts on it. State 1
 * takes the URL and starts or reconnects the stream. States 0, 2, 3, 4 and 5 stop polling and show
 * a dialog. Any other state re-posts this runnable after 1.5 s, up to a limit kept in the
 * activity's unusedCounter.
 */
package com.cmcc.iot.barcode.player;
import com.cmcc.iot.barcode.R;

final class UrlStateChecker
    implements Runnable
{

    final PlayerActivity activity;

    UrlStateChecker(PlayerActivity playeractivity)
    {
        super();
        activity = playeractivity;
    }

    public final void run()
    {
        int i = activity.urlFetcher.tmpcUrlGetState();
        if(i == 1)
        {
            // Cancels any queued urlPoller run before the URL is consumed.
            activity.handler.removeCallbacks(activity.urlPoller);
            activity.url = activity.urlFetcher.tmpcGetUrl();
            // A null URL in the ready state is treated as a network error.
            if(activity.url == null)
            {
                activity.handleNetworkError();
                return;
            }
            // A URL ending in "?spid=" has that suffix replaced by a fixed query string before
            // parsing.
            if(activity.url.endsWith("?spid="))
                activity.url = activity.url.replace("?spid=", "?mdspid=cms0001&spid=YOUR_SPID_TOKEN&netType=3&channelID=0001&sid=2000286000&tt=20090519111502&msisdn=13800000000&ac=YOUR_AUTH_CODE");
            activity.parseUrl();
            activity.surfaceGone = false;
            // With a network handler the stream is reconnected; otherwise the player starts on the
            // current surface holder.
            if(activity.networkHandler != null)
            {
                activity.reconnectStream();
                return;
            } else
            {
                activity.startPlayer(activity.surfaceHolder);
                return;
            }
        }
        if(i == 0)
        {
            activity.handler.removeCallbacks(activity.urlPoller);
            // States 0, 2, 3 and 4 pass 2 to showDialog, while state 5 passes 1, each with its own
            // message.
            activity.showDialog(2, R.string.play_url_fetch_failed);
            return;
        }
        if(i == 2)
        {
            activity.handler.removeCallbacks(activity.urlPoller);
            activity.showDialog(2, R.string.play_url_state_2_error);
            return;
        }
        if(i == 3)
        {
            activity.handler.removeCallbacks(activity.urlPoller);
            activity.showDialog(2, R.string.play_url_state_3_error);
            return;
        }
        if(i == 4)
        {
            activity.handler.removeCallbacks(activity.urlPoller);
            activity.showDialog(2, R.string.play_url_state_4_error);
            return;
        }
        if(i == 5)
        {
            activity.handler.removeCallbacks(activity.urlPoller);
            activity.showDialog(1, R.string.play_url_no_network);
            return;
        }
        // Trace: counter values 0 to 3 re-post (four waits of 1.5 s); the fifth pending check sees
        // 4, resets the counter and reports a network error about 6 seconds after the first check.
        if(activity.unusedCounter > 3)
        {
            activity.unusedCounter = 0;
            activity.handleNetworkError();
            return;
        } else
        {
            activity.handler.postDelayed(this, 1500L);
            activity.unusedCounter++;
            return;
        }
    }
}
