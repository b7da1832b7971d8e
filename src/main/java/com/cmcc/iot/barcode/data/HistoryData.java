/*
 * One history entry: type code, id, name, time and content code.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class HistoryData implements Serializable
{
	public int type;
	public int id;
	public String name;
	public String time;
	public String code;
}
