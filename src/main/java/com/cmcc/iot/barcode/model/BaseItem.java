package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 基础对象
 *
 */
public class BaseItem implements Serializable {

	/**
	 * 种类
	 */
	public int kind;
	/**
	 * 名字
	 */
	public String name;
	/**
	 * 条码/二维码
	 */
	public String code;
	/**
	 * 地址/链接
	 */
	public String url;
	/**
	 * 等级
	 */
	public int rank;

}
