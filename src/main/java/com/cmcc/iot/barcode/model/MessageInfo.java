package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 短信实体类
 *
 */
public final class MessageInfo implements Serializable {

	/**
	 * 短信号码
	 */
	public String number;
	/**
	 * 短信内容
	 */
	public String body;
	/**
	 * 原始内容
	 */
	public String content;

}
