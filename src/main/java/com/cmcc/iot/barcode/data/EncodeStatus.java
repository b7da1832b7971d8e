/*
 * Response status whose code, text and PicData are all strings; unlike Status, code is not an int.
 */
package com.cmcc.iot.barcode.data;

public class EncodeStatus {
	public String code;
	public String text;
	public String PicData;
}
