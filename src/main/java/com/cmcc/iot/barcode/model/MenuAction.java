package com.cmcc.iot.barcode.model;

/**
 *
 * 菜单动作类型(枚举类)
 *
 */
public enum MenuAction {
	/**
	 * 关于
	 */
	ABOUT,
	/**
	 * 更新
	 */
	UPDATE,
	/**
	 * 免责声明
	 */
	DISCLAIMER
};
