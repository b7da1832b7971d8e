package com.android.cmcc.bean;

/**
 * The last GPS position collected by LocationUtil.pluckData, as the cut text it was stored with.
 */
public class GpsLocBean {
	private String lat;
	private String lon;

	public String getLat() { return lat; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLon() { return lon; }
	public void setLon(String lon) { this.lon = lon; }
}
