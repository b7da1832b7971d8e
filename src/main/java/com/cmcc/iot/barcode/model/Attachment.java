package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 附件实体类
 *
 */
public final class Attachment implements Serializable {

	/**
	 * 附件名字
	 */
	public String name;
	/**
	 * MIME 类型
	 */
	public String mimeType;
	/**
	 * 附件网络地址
	 */
	public String url;
	/**
	 * 本地路径
	 */
	public String localPath;

}
