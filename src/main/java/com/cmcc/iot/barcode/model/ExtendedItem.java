/*
 * A BaseItem subclass that adds text fields such as title, author, summary, category, tag and
 * link, plus a count and a rank, all starting at empty or zero. Most of them are reached through
 * plain getters and setters.
 */
package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 扩展项实体类
 *
 */
public final class ExtendedItem extends BaseItem implements Serializable {

	/**
	 * 标题
	 */
	private String title = "";
	/**
	 * 作者
	 */
	private String author = "";
	/**
	 * 概要
	 */
	private String summary = "";
	/**
	 * 类型
	 */
	public String category = "";
	/**
	 * 计数
	 */
	private int count = 0;
	/**
	 * 标签
	 */
	private String tag = "";
	/**
	 * 链接
	 */
	public String link = "";
	/**
	 * 等级
	 */
	private int rank = 0;

	public final String getTitle() {
		return this.title;
	}

	/**
	 * This class declares its own private rank, which hides BaseItem's public rank, so this setter
	 * leaves the inherited field unchanged.
	 */
	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return this.summary;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getTag() {
		return this.tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getCategory() {
		return this.category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setName(String name) {
		// The inherited name and this class's link are both set to the same value, so getLink
		// returns the name until link is assigned directly.
		this.name = name;
		this.link = name;
	}

	public final String getLink() {
		return this.link;
	}

}
