package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 键值对实体类
 *
 */
public final class KeyValue implements Serializable {

	/**
	 * 键
	 */
	public String key;
	/**
	 * 值
	 */
	public String value;

}
