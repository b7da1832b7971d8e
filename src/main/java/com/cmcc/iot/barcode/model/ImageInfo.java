package com.cmcc.iot.barcode.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 *
 * 图片信息实体类
 *
 */
public final class ImageInfo implements Serializable {

	/**
	 * 名字
	 */
	public String name;
	/**
	 * 类型
	 */
	public String mime;
	/**
	 * 标签
	 */
	public String label;
	/**
	 * 路径
	 */
	public String path;
	/**
	 * 缩略图
	 */
	public transient Bitmap thumbnail;

}
