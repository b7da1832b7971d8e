package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 服务入口/服务内容实体类
 *
 */
public final class ServiceInfo implements Serializable {

	/**
	 * 服务来源
	 */
	public String source;
	/**
	 * 服务名称
	 */
	public String title;
	/**
	 * 服务链接
	 */
	public String url;

}
