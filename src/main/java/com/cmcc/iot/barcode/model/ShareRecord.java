package com.cmcc.iot.barcode.model;

/**
 *
 * 行为（分享）记录实体类
 *
 */
public final class ShareRecord {

	/**
	 * 用户
	 */
	public UserInfo user;
	/**
	 * 条码内容
	 */
	public String code;
	/**
	 * 备注
	 */
	public String note;

}
