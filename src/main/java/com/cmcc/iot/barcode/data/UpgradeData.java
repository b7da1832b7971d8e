/*
 * Upgrade result holder: a Status, a target version starting empty, an integer flag, tip text and
 * a URL.
 */
package com.cmcc.iot.barcode.data;

public class UpgradeData {
	public Status		status;
	public String		targetver = "";
	public int			flag;
	public String 	tips;
	public String 	url;
}
