package com.android.cmcc.host;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.android.cmcc.Login.ClientMsgManager;

/**
 * Stand-in for the device's location service that SecurityLogin binds to (a host service of the
 * phone that can't be had here). It takes the parameters (10, 11: answered with 50) and answers a
 * request (20, 21) with 52: a GPS position when the device has a GPS fix, which the client then
 * reads from its own GPS listener, else error 701 (GPS off).
 */
public class LocationHostService extends Service {
	private ClientMsgManager manager;

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Message reply = Message.obtain();
			if (msg.what == 10 || msg.what == 11) {
				manager.getLocParamFromMsg(msg);
				reply.what = 50;
			} else if (msg.what == 20 || msg.what == 21) {
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				boolean fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null;
				Bundle bundle = new Bundle();
				bundle.putInt("posType", fix ? 1 : 0);
				bundle.putInt("errCode", fix ? 200 : 701);
				reply.what = 52;
				reply.setData(bundle);
			} else {
				return;
			}
			try {
				msg.replyTo.send(reply);
			} catch (RemoteException e) {
				// the client is gone
			}
		}
	});

	public void onCreate() {
		super.onCreate();
		manager = new ClientMsgManager(false, this);
	}

	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
