/*
 * Serializable record for one stored local file, tagged by LocalType and carrying its text content
 * alongside its location.
 */
package com.cmcc.iot.barcode.data;

import com.cmcc.iot.barcode.common.LocalType;

import java.io.Serializable;

public class LocalFile implements Serializable
{
	public LocalType type;   //文件类型
	public String path;      //文件路径
	public String date;      //文件日期
	public String name;      //文件名称
	public String txt;       //文件内容
}
