/*
 * Holds two array resource IDs with type byte 0x07 and entries 0 and 1.
 */
package com.cmcc.iot.barcode;

public final class R$array {
	public static final int entries_list_barcode=0x7f070000;//扫描界面列表
	public static final int select_open_img_items=0x7f070001;//选择头像的界面列表
	
}
