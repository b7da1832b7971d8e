/*
 * Serializable holder for three strings describing a text entry: code, content and subject.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class TextInfo implements Serializable{
	public String code;		//编码
	public String txt;		//内容
	public String subject;	//主题
}
