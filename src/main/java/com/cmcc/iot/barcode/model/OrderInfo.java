package com.cmcc.iot.barcode.model;

import com.cmcc.iot.barcode.common.BarcodeType;

import java.io.Serializable;

/**
 *
 * 订单信息对象
 *
 */
public final class OrderInfo implements Serializable {

	/**
	 * 订单ID
	 */
	public String id;
	/**
	 * 内容/标题
	 */
	public String title;
	/**
	 * 时间
	 */
	public String date;
	/**
	 * 状态
	 */
	public String status;
	/**
	 * 内容详情
	 */

	public BarcodeType detail;

}
