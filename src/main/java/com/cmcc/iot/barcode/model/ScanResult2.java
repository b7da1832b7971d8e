package com.cmcc.iot.barcode.model;

/**
 *
 * 扫描结果实体类2
 *
 */
public final class ScanResult2 {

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
	public String remark = "";
	/**
	 * 额外属性
	 */
	public String extra = "";
	/**
	 * 创建时间
	 */
	public String createdAt;
	/**
	 * 状态
	 */
	public int status;

}
