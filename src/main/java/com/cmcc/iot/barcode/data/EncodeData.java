package com.cmcc.iot.barcode.data;

/**
 * Pairs a request Status with the returned encoded string.
 */
public class EncodeData 
{
	public Status status;
	public String encodestr;
}
