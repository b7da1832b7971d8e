package com.cmcc.iot.barcode.model;

/**
 *
 * 条码扫描历史记录实体类
 *
 */
public final class BarcodeRecord {

	/**
	 * 记录ID
	 */
	public int id;
	/**
	 * 手机号码
	 */
	public String mobile;
	/**
	 * 时间戳
	 */
	public String time;
	/**
	 * 条码内容
	 */
	public String barcode;

}
