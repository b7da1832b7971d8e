/*
 * Filled by BarcodeService.queryCode: result holds the answer's status code and text, and the
 * invoice fields hold the taxinfo values, which stay null when the status is not 0.
 */
package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 发票查验结果实体类：查询结果与发票各项
 *
 */
public final class InvoiceInfo implements Serializable {

	/**
	 * 查询结果
	 */
	public Result result;
	public String payee;
	public String taxNumber;
	public String prizeLevel;
	public String prizeAmount;
	public String prizeState;
	public String invoiceCode;
	public String invoiceNumber;
	public String invoiceDate;
	public String seller;
	public String amount;
	public String buyer;
	public String taxId;
	public String registration;

	/**
	 * 返回码（code：发票查询；status：码上生活，0 时 path 为结果页地址）与提示信息
	 */
	public static final class Result implements Serializable {
		/**
		 * queryCode sets only code and message here; status and path stay at 0 and null.
		 */
		public int code;
		public int status;
		public String message;
		public String path;
	}
}
