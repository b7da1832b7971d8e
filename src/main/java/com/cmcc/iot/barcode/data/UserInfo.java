/*
 * Serializable local record of a phone number and password, kept as plain string fields.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

//本地用户信息
public class UserInfo implements Serializable{
	public String moblie;	//手机号
	public String pwd;		//密码
}
