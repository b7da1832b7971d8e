/*
 * Two display modes, gallery and grid, as plain enum constants.
 */
package com.cmcc.iot.barcode.common;

public enum ViewMode {
	GalleryView, GridView
}
