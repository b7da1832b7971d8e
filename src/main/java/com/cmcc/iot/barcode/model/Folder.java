package com.cmcc.iot.barcode.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 文件类
 *
 */
public final class Folder implements Serializable {

	/**
	 * 名字
	 */
	public String name;
	/**
	 * PATH
	 */
	public String path;
	/**
	 * 父
	 */
	public String parent;
	/**
	 * 子项列表
	 */
	public ArrayList children;

}
