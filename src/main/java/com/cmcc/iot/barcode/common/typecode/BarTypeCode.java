/*
 * Holds the start code that marks a barcode as a book barcode.
 */
package com.cmcc.iot.barcode.common.typecode;

public interface BarTypeCode {
	public static final String BAR_BOOK_START = "97";// 图书条形码起始码
}
