package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 邻居实体类
 *
 */
public final class Neighbors implements Serializable {

	/**
	 * 前一条
	 */
	public BarcodeItem previous;
	/**
	 * 后一条
	 */
	public BarcodeItem next;

}
