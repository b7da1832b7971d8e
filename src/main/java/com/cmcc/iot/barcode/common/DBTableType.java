package com.cmcc.iot.barcode.common;

/**
 * 定义数据表类型
 *
 */
public enum DBTableType {
	/**个人名片*/
	tablePersonalCard,
	/** 收藏夹*/
	tableHistory;
}
