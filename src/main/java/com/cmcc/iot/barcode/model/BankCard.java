package com.cmcc.iot.barcode.model;

import com.cmcc.iot.barcode.common.BarcodeType;

import java.io.Serializable;

/**
 *
 * 银行卡实体类
 *
 */
public final class BankCard implements Serializable {

	/**
	 * 类型
	 */
	public int type;
	/**
	 * 标记
	 */
	public int flag = 0;
	/**
	 * 卡号
	 */
	public String number;
	/**
	 * 银行
	 */
	public String bank;
	/**
	 * 持卡者信息
	 */
	public BarcodeType holder;

}
