package com.cmcc.iot.barcode.model;

/**
 *
 * 用户信息实体类
 *
 */
public final class UserInfo {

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
