package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 条码对象
 *
 */
public final class BarcodeItem implements Serializable {

	/**
	 * id
	 */
	public int id;
	/**
	 * 种类
	 */
	public int type;
	/**
	 * 名字
	 */
	public String name;
	/**
	 * 条码/二维码
	 */
	public String code;
	/**
	 * 时间戳
	 */
	public String time;

}
