package com.cmcc.iot.barcode.model;

import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeType;

import java.io.Serializable;

/**
 *
 * 页面状态实体类
 *
 */
public final class PageState implements Serializable {

	/**
	 * 页面标题
	 */
	public String title;
	/**
	 * 副标题
	 */
	public String subtitle;
	/**
	 * 尾部
	 */
	public String footer;
	/**
	 * 标签A
	 */
	public String labelA;
	/**
	 * 标签B
	 */
	public String labelB;
	/**
	 * 数量
	 */
	public int count;
	/**
	 * 位置（下标）
	 */
	public int position;
	/**
	 * 索引
	 */
	public int index;
	/**
	 * 内容信息
	 */
	public BarcodeType detail;
	/**
	 * 左侧按钮
	 */
	public BarcodeItem leftButton;
	/**
	 * 右侧按钮
	 */
	public BarcodeItem rightButton;
	/**
	 * 页面视图列表
	 */
	public View[] views;

}
