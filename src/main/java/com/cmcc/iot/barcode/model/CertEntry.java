package com.cmcc.iot.barcode.model;

import com.cmcc.iot.barcode.common.MessageType;

import java.io.Serializable;

/**
 *
 * 证书实体类
 *
 */
public final class CertEntry implements Serializable {

	/**
	 * id
	 */
	public int id;
	/**
	 * 传输ID
	 */
	public String transactionId;
	/**
	 * 消息类型
	 */
	public MessageType type;
	/**
	 * 时间
	 */
	public String time;
	/**
	 * 证书标题
	 */
	public String title;
	/**
	 * 用户ID
	 */
	public String uid;
	/**
	 * 标记
	 */
	public int flag;
	/**
	 * 证书本地路径
	 */
	public String filePath;

}
