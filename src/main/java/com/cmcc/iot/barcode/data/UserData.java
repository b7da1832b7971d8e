package com.cmcc.iot.barcode.data;

//用户信息
public class UserData {
	/**
	 * Fields stay null until filled; unlike UserInfo, this holder is not Serializable.
	 */
	public String mobile; //手机号码
	public Status status; //返回状态
	public String sessionid;//会话ID
}
