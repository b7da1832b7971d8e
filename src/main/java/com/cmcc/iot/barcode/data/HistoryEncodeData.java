/*
 * Encode-history entry; unlike HistoryData, its type is a String.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class HistoryEncodeData implements Serializable
{
	public int id;
	public String type;
	public String time;
	public String name;
	public String code;
}
