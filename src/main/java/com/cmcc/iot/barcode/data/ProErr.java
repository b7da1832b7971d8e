/*
 * A serializable holder of a product query's error status and message, both kept as text.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

//商品查询错误信息
public class ProErr implements Serializable {
	public String status;	//错误状态
	public String message;	//错误信息
}
