package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 邮件对象
 *
 */
public final class Option implements Serializable {

	/**
	 * 收件人地址
	 */
	public String address;
	/**
	 * 邮件正文
	 */
	public String body;
	/**
	 * 邮件主题
	 */
	public String subject;
	/**
	 * 原始内容
	 */
	public String content;

}
