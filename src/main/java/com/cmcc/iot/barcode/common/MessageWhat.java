/*
 * Message codes; MSG_UPDATE_LIST, zero, is the only one defined here.
 */
package com.cmcc.iot.barcode.common;

public class MessageWhat {
	public static final int MSG_UPDATE_LIST = 0;

}
