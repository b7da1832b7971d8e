/*
 * Serializable pair of version strings, target version and last time, both starting as empty
 * strings.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class UpdateVersion implements Serializable{
	public String targetversion = "";		
	public String lasttime = "";				
}
