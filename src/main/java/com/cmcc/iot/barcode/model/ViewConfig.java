package com.cmcc.iot.barcode.model;

import java.io.Serializable;
import com.cmcc.iot.barcode.R;

/**
 *
 * 视图设置实体类
 *
 */
public final class ViewConfig implements Serializable {

	/**
	 * 种类
	 */
	public int kind = 0;
	/**
	 * 数量
	 */
	public int count = 0;
	/**
	 * 标签
	 */
	public String label = "";
	/**
	 * 图标资源（默认图标的资源ID）
	 */
	public int iconRes = R.drawable.icon_encode_other;

}
