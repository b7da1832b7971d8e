package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 图片资源实体类
 *
 */
public final class ImageAsset implements Serializable {

	/**
	 * 资源名字
	 */
	public String name;
	/**
	 * 资源对象
	 */
	public com.cmcc.iot.barcode.common.AssetKind info;

}
