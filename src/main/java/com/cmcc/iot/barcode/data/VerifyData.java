package com.cmcc.iot.barcode.data;

//验证信息
public class VerifyData {
	public String mobile; //手机号码
	public String code; //验证码
	/**
	 * period and timestamp are longs that default to 0 until assigned.
	 */
	public long period; //验证码有效期
	public long timestamp; //时间戳
	public Status status; //执行状态
}
