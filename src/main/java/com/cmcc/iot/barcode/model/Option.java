package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 选择类对象
 *
 */
public final class Option implements Serializable {

	/**
	 * 选项名字
	 */
	public String name;
	/**
	 * 值
	 */
	public String value;
	/**
	 * 类型
	 */
	public String type;
	/**
	 * 描述
	 */
	public String description;

}
