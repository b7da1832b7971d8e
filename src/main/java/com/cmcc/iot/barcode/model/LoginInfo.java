package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 登陆用户实体类
 *
 */
public final class LoginInfo implements Serializable {

	/**
	 * 用户名
	 */
	public String userName = "";
	/**
	 * 密码
	 */
	public String password = "";

}
