package com.cmcc.iot.barcode.model;

/**
 *
 * 元数据实体类
 *
 */
public final class Metadata {

	/**
	 * 键
	 */
	public String key;
	/**
	 * 值
	 */
	public String value;
	/**
	 * 来源
	 */
	public String source;

}
