package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 用户信息实体类
 *
 */
public final class UserInfo implements Serializable {

	/**
	 * 姓名
	 */
	public String name;
	/**
	 * 类型
	 */
	public int type;
	/**
	 * 用户Token
	 */
	public String token;

}
