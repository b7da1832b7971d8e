/*
 * An item with a name, path, index, order and selection flag that sorts by name, ignoring case.
 * order starts at -1 and selected starts false; select sets it to true.
 */
package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 可排序
 *
 */
public final class SortableItem implements Serializable, Comparable {

	/**
	 * 名字
	 */
	String name;
	/**
	 * 路径
	 */
	String path;
	/**
	 * 下标
	 */
	int index;
	/**
	 * 顺序
	 */
	int order = -1;
	/**
	 * 是否选中
	 */
	boolean selected = false;

	/**
	 * 选中
	 */
	public final void select() {
		this.selected = true;
	}

	@Override
	public final int compareTo(Object o) {
		SortableItem sortableItem = (SortableItem) o;

		// Both names are lowercased before comparing, so "apple" sorts before "Banana". The cast
		// fails for any other type, and a null name on either side throws.
		return this.name.toLowerCase().compareTo(
				sortableItem.name.toLowerCase());
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final int getOrder() {
		return order;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPath() {
		return this.path;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean isSelected() {
		return this.selected;
	}

}
