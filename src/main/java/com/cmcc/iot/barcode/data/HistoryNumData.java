/*
 * Encode, decode and total history counts, each starting at 0; filled by
 * PushSharePreference.getHistoryNum.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class HistoryNumData implements Serializable
{
	public int encodenum=0;
	public int decodenum=0;
	public int totalnum=0;
}
