/*
 * Handles ANY_DATA_STATE broadcasts for a NetworkHandler on non-OMS devices. On a CONNECTED state
 * it marks the handler connected when the broadcast's apn matches apnType ignoring case. On any
 * other apn it reruns connectLegacy to rescan and steer the preferred APN. Broadcasts missing
 * state or apn, other states, and every broadcast on OMS devices change nothing.
 */
package com.cmcc.iot.barcode.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class NetworkStateReceiver extends BroadcastReceiver
{

    final NetworkHandler owner;

    private NetworkStateReceiver(NetworkHandler networkhandler)
    {
        super();
        owner = networkhandler;
    }

    /**
     * The byte argument is ignored; it only selects this overload.
     */
    NetworkStateReceiver(NetworkHandler networkhandler, byte byte0)
    {
        this(networkhandler);
    }

    public final void onReceive(Context context, Intent intent)
    {
        if(!intent.getAction().equals("android.intent.action.ANY_DATA_STATE"))
        {
            Log.i("netinfo", (new StringBuilder("onReceived() called with  and ")).append(intent).toString());
            return;
        }
        String s = intent.getStringExtra("state");
        String s1 = intent.getStringExtra("apn");
        Log.i("netinfo", (new StringBuilder("received state:")).append(s).append(" apn:").append(s1).toString());
        if(s1 != null && s != null && !owner.isOms && s.equalsIgnoreCase("CONNECTED"))
        {
            if(s1.equalsIgnoreCase(owner.apnType))
                owner.isConnected = true;
            else
                owner.connectLegacy();
            return;
        } else
        {
            return;
        }
    }
}
