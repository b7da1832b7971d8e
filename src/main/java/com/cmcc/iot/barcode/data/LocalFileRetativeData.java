/*
 * Holds the HistoryData entries before and after a local file.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class LocalFileRetativeData implements Serializable 
{
	public HistoryData predata;
	public HistoryData nextdata;
}
