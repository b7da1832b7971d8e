/*
 * Dialog button handler that opens the system wireless settings screen through
 * startActivityForResult with request code 0. The intent carries flag 0x10000000,
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.cmcc.iot.barcode.player;

import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PlayerActivity activity;

    WirelessSettingsClickListener(PlayerActivity playeractivity)
    {
        super();
        activity = playeractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.startActivityForResult((new Intent("android.settings.WIRELESS_SETTINGS")).setFlags(0x10000000), 0);
    }
}
