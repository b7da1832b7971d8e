package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 扫描次数统计实体类
 *
 */
public final class ScanStats implements Serializable {

	/**
	 * 总次数
	 */
	public int total = 0;
	/**
	 * 成功打开次数
	 */
	public int success = 0;
	/**
	 * 失败次数
	 */
	public int failure = 0;

}
