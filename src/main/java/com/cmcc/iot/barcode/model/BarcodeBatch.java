package com.cmcc.iot.barcode.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 批量列表实体类
 *
 */
public final class BarcodeBatch implements Serializable {

	/**
	 * 用户
	 */
	public UserInfo owner;
	/**
	 * 列表数量
	 */
	public int total = 0;
	/**
	 * 偏移量
	 */
	public int offset = 0;
	/**
	 * 列表
	 */
	public List items;

}
