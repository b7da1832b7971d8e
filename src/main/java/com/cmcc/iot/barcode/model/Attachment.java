package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 电话实体类
 *
 */
public final class Attachment implements Serializable {

	/**
	 * 电话号码
	 */
	public String number;
	/**
	 * 公司电话
	 */
	public String companyTel;
	/**
	 * 来电介绍
	 */
	public String intro;
	/**
	 * 原始内容
	 */
	public String content;

}
