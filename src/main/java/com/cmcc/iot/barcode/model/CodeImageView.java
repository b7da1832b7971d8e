/*
 * An ImageView subclass that also carries a position index, a label and a state value; position
 * can be read and written, and state can only be reset to zero.
 */
package com.cmcc.iot.barcode.model;

import android.content.Context;
import android.widget.ImageView;

/**
 *
 * 生成的图片实体类
 *
 */
public final class CodeImageView extends ImageView {

	/**
	 * 标签
	 */
	private String label;
	/**
	 * 状态
	 */
	private int state;
	/**
	 * 位置
	 */
	private int position;

	public CodeImageView(Context context) {
		super(context);
	}

	/**
	 * 重置状态
	 */
	public final void resetState() {
		this.state = 0;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final String getLabel() {
		return label;
	}
}
