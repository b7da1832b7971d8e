package com.cmcc.iot.barcode.data;

/** 
 * <p>标题：请求返回的状态码code的相关信息 </p>
 * <p>功能：请求返回的信息，具体为：
 * <br>code   :请求的返回响应码
 * <br>text   :请求的返回响应信息
 * <br>PicData：条形码返回图片地址
 */
public class Status {
	/**
	 * code is an int here but a String in EncodeStatus.
	 */
	public int code;
	public String text;
	public String PicData;
}
