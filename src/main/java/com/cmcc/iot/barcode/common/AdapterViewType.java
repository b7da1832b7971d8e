/*
 * Selects which layout and scaling ImageAdapter.getView applies.
 */
package com.cmcc.iot.barcode.common;

public enum AdapterViewType {
	/**相册*/
	GalleryView,
	/**表格*/
	GridView,
}
