package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 通知实体类
 *
 */
public final class Notice implements Serializable {

	/**
	 * 文本类型
	 */
	public int code;
	/**
	 * 分类
	 */
	public MenuAction category;
	/**
	 * 文本
	 */
	public String text;

}
