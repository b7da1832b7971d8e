package com.android.cmcc.bean;

/**
 * A coordinate after GeoTrans.GPointOffset has shifted it.
 */
public class OffSetCoordBean {
	private double lat;
	private double lon;

	public OffSetCoordBean(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() { return lat; }
	public double getLon() { return lon; }
}
