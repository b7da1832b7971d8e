/*
 * Plain record of one scanned barcode: index, user phone number, content and timestamp.
 */
package com.cmcc.iot.barcode.data;

public class BarcodeLog {

	/**
	 * 索引
	 */
	public int id;

	/**
	 * 用户手机号码
	 */
	public String mobile;

	/**
	 * 条形码内容串
	 */
	public String barcode;

	/**
	 * 时间戳
	 */
	public String time;

}
