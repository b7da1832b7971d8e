package com.android.cmcc.host;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in for the phone's location service (a host service of the device, not of this app) that
 * com.android.cmcc.Login.SecurityLogin binds to by the action in its serviceId. Plain: it answers
 * the client's Messenger messages 10 and 11 (parameters) with 50, 20 (request) with 51 and 21
 * (the last answer was of no use) with 52. A location answer holds the device's last known GPS
 * position from LocationManager as a device fix (posType 1, errCode 200, gpsRespStr
 * "lat=..|lon=.."); without one, posType 0 and errCode 601 (location failed). It gives no network
 * fix (posType 2, whose answer is encrypted). 22 and 23 (pause, restart) need no answer.
 */
public class LocationHostService extends Service {
	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			int reply = msg.what == 10 || msg.what == 11 ? 50 : msg.what == 20 ? 51 : msg.what == 21 ? 52 : 0;
			if (reply == 0 || msg.replyTo == null)
				return;
			Message answer = Message.obtain(null, reply);
			if (reply != 50)
				answer.setData(position());
			try {
				msg.replyTo.send(answer);
			} catch (RemoteException e) {
			}
		}
	});

	private Bundle position() {
		Location loc = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Bundle bundle = new Bundle();
		bundle.putInt("posType", loc == null ? 0 : 1);
		bundle.putInt("errCode", loc == null ? 601 : 200);
		if (loc != null)
			bundle.putString("gpsRespStr", "lat=" + loc.getLatitude() + "|lon=" + loc.getLongitude());
		return bundle;
	}

	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
