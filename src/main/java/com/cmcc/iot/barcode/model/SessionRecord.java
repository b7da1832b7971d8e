package com.cmcc.iot.barcode.model;

/**
 *
 * 会话详情实体类
 *
 */
public final class SessionRecord {

	/**
	 * 用户
	 */
	public UserInfo user;
	/**
	 * 条码内容
	 */
	public String code;
	/**
	 * 状态
	 */
	public String status;
	/**
	 * 开始时间
	 */
	public long startTime;
	/**
	 * 结束时间
	 */
	public long endTime;

}
