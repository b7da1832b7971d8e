package com.cmcc.iot.barcode.common;

/**
 * 条码内容的分析结果类型定义。
 */
public enum BarcodeType
{
	/**
	 * URL
	 */
	URL,

	/**
	 * 卡片
	 */
	CARD,

	/**
	 * 短信
	 */
	SMS,

	/**
	 * 邮件
	 */
	MAIL,

	/**
	 * 文本
	 */
	TXT,

	/**
	 * 电话
	 */
	TEL,

	/**
	 * Inserting or reordering constants shifts every later ordinal().
	 */
	MEBKM,

	/**
	 *网址
	 */
	WEBSITE,

	/**
	 *其他类型
	 */
	NONE,

	/**
	 商品条码
	 */
	GOODS,

	/**
	 图书条码
	 */
	BOOK,

	/**
	 其他网址
	 */
	OTHERWEBSITE,

	/**
	 视频
	 */
	VIDEO,

	/**
	 *团购券
	 */
	GROUPBUY,

	/**
	 *税票
	 */
	TAX,
}
