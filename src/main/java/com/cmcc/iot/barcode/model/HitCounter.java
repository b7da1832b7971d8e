package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 点击次数记录实体类
 *
 */
public final class HitCounter implements Serializable {

	/**
	 * 指定项匹配
	 */
	public int matched = 0;
	/**
	 * 总数
	 */
	public int total = 0;

}
