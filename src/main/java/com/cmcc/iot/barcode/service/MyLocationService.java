/*
 * Obtains one location fix and then stops itself. onCreate configures and starts the location
 * client, and each onStartCommand restarts a Timer that calls requestLocation at once and then
 * every 5 seconds. When onReceiveLocation gets a fix with a latitude, it saves
 * "latitude,longitude" to preferences and GlobalData, keeps the full parameter map in GlobalData,
 * cancels the timer and stops the service. onDestroy cancels the timer and stops the client.
 */
package com.cmcc.iot.barcode.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.cmcc.Login.SecurityLogin;
import com.android.cmcc.bean.CmccLocation;
import com.android.cmcc.bean.LocationParam;
import com.android.cmcc.listener.CmccLocationListener;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.location.LocationParams;

import java.util.Map;
import java.util.Timer;

public class MyLocationService extends Service implements CmccLocationListener {
	protected SecurityLogin locationClient = null;
	protected LocationParam locationParam = null;
	
	Timer timer;
	AppPreferences locationStore;
	
	/**
	 * Client exceptions are printed and swallowed so that one failing request does not end the
	 * timer's thread; a client left null by a failed onCreate is skipped.
	 */
	public final void requestLocation() {
		try {
			if (locationClient != null) {
				locationClient.locCapability();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();

		try {
			locationClient = new SecurityLogin(this);
			locationParam = new LocationParam();
			locationClient.setCmccLocationListener(this);
			locationParam.setLocType("2");
			locationParam.setServiceId("YOUR_LOCATION_SERVICE_ID");
			locationClient.setLocationParam(locationParam);
			locationClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Created outside the try block, so preferences exist even when the client setup throws.
		locationStore = new AppPreferences(this);
	}

	public void onDestroy() {
		if (timer != null)
			timer.cancel();
		
		try {
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	public void onReceiveLocation(CmccLocation loc) {
		if (loc != null) {
			Map map = LocationParams.toParamMap(loc);
			// A map without latitude is ignored and polling continues; e.g. latitude 39.9 and
			// longitude 116.4 are stored as "39.9,116.4".
			if (map.get("latitude") != null) {
				String latlong = new StringBuilder(String.valueOf((String)map.get("latitude")))
				.append(",").append((String)map.get("longitude")).toString();
				locationStore.setMyLocation(latlong);
				((GlobalData)getApplication()).channelId = latlong;
				
				((GlobalData)getApplication()).extraParams = map;
				
				timer.cancel();
				this.stopSelf();
			}

		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancelling the old timer first keeps repeated starts from running several polling timers
		// at once.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new LocationTask(this), 0, 5000);

		return super.onStartCommand(intent, flags, startId);
	}
}
