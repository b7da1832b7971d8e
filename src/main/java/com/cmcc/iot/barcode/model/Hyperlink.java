package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 超链接类
 *
 */
public final class Hyperlink implements Serializable {

	/**
	 * 标签
	 */
	public String label;
	/**
	 * 链接
	 */
	public String url;

}
