/*
 * Serializable directory entry: a LocalType, icon resource id, name, dir string and a file count
 * starting at 0.
 */
package com.cmcc.iot.barcode.data;

import com.cmcc.iot.barcode.common.LocalType;

import java.io.Serializable;

public class LocalFileDir implements Serializable
{
	public LocalType t;
	public int iconSource;
	public String name;
	public int filecount = 0;
	public String dir;       
}
