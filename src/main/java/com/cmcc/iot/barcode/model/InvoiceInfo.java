package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 发票查验结果实体类
 *
 */
public final class InvoiceInfo implements Serializable {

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

}
