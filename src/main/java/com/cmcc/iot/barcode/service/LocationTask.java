/*
 * Timer job that asks MyLocationService for a fresh location on each scheduled run.
 */
package com.cmcc.iot.barcode.service;

import java.util.TimerTask;

final class LocationTask extends TimerTask {
	final MyLocationService service;
	LocationTask(MyLocationService service) {
		this.service = service;
	}
	public final void run() {		
		service.requestLocation();
	}
}
