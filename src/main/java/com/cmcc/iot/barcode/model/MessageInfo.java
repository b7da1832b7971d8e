package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 消息实体类
 *
 */
public final class MessageInfo implements Serializable {

	/**
	 * 发送者
	 */
	public String sender;
	/**
	 * 消息标题
	 */
	public String title;
	/**
	 * 消息内容
	 */
	public String content;

}
