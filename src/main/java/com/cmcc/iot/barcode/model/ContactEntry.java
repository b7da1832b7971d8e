package com.cmcc.iot.barcode.model;

/**
 *
 * 通讯录用户对象
 *
 */
public final class ContactEntry {

	/**
	 * 用户
	 */
	public UserInfo user;
	/**
	 * 姓名
	 */
	public String name;
	/**
	 * 手机号码
	 */
	public String phone;

}
