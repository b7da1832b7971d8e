/*
 * Base record for image-backed items: resource id, image path, position index, code and barcode
 * path.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

/**
 * 有图片的对象
 */
public class HaveImageObj implements Serializable{
	public int imageId;

	public String imagePath;

	public int index;

	/**
	 * 服务返回的条形码目前只用名片用这个
	 */
	public String code;

	public String barcodePath;

}
