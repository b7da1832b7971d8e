package com.cmcc.iot.barcode.common;

/**
 * Handle类消息定义
 *
 */
public class HandlerMsg {
    
    /** main loading handler*/
	public static final int MAIN_LOADING = 0;

}
