package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 发送者实体类
 *
 */
public final class Sender implements Serializable {

	/**
	 * Token
	 */
	public String token;
	/**
	 * 用户
	 */
	public UserInfo user;

}
