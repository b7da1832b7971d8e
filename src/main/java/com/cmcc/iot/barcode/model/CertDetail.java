package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 证书详情
 *
 */
public final class CertDetail implements Serializable {

	/**
	 * id
	 */
	public int id;
	/**
	 * 发布者
	 */
	public String issuer;
	/**
	 * 主题
	 */
	public String subject;
	/**
	 * 序列号
	 */
	public String serial;
	/**
	 * 开始有效时间
	 */
	public String validFrom;
	/**
	 * 到期时间
	 */
	public String validTo;

}
