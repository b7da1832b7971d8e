package com.cmcc.iot.barcode.model;

/**
 *
 * 用户设置实体类
 *
 */
public final class ToggleSetting {

	/**
	 * 是否启用
	 */
	public boolean enabled = false;
	/**
	 * 设置数值
	 */
	public String value = "";

}
