/*
 * Keeps one instance per process, built on the application context so that no activity is held.
 * init() registers for GPS fixes on the main looper. Each fix replaces the stored Location, and
 * getLocation() hands it out as it is, which is null until the first fix. reSetLocation()
 * re-registers only while listening and still without a fix.
 */
package com.android.cmcc.Login;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.android.cmcc.Tools.TimeTask;

/**
 * Listens to the device's GPS and keeps its latest fix. init() starts listening and arms
 * TimeTask, whose reSetLocation() starts listening anew while no fix has come.
 */
public class GpsDataPlucker implements LocationListener {
	private static GpsDataPlucker self = null;
	private final Context context;
	private Location location = null;
	private boolean listening = false;

	private GpsDataPlucker(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GpsDataPlucker getInstance(Context context) {
		if (self == null)
			self = new GpsDataPlucker(context);
		return self;
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void init() {
		// A 1000 ms minimum interval and a 0 m minimum distance report every fix; the callbacks
		// run on the main thread, so location is written there.
		manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this, Looper.getMainLooper());
		listening = true;
		// Called on every init, so the restart in reSetLocation calls startTask again.
		TimeTask.getInstance(context).startTask();
	}

	public void removeListener() {
		manager().removeUpdates(this);
		listening = false;
	}

	public void reSetLocation() {
		if (listening && location == null) {
			removeListener();
			init();
		}
	}

	public Location getLocation() {
		return location;
	}

	public boolean getGPSPowerStatus() {
		return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void onLocationChanged(Location loc) {
		location = loc;
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
