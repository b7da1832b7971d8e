/*
 * Assigns int codes 0 to 11 to history entry kinds: 0 is no type, 1 to 7 and 11 are
 * two-dimensional code contents, 8 and 9 are goods and book barcodes.
 */
package com.cmcc.iot.barcode.common.typecode;

public interface HistoryTypeCode
{
	public static final int HISTORY_NONE = 0;			//无类型	
	public static final int HISTORY_CARD = 1;			//名片二维码
	public static final int HISTORY_SMS = 2;			//短信二维码
	public static final int HISTORY_MAIL = 3;			//邮箱二维码
	public static final int HISTORY_TXT = 4;			//文字二维码
	public static final int HISTORY_TEL = 5;			//电话二维码
	public static final int HISTORY_URL = 6;			//url二维码
	public static final int HISTORY_WEBSITE = 7;		//民生二维码
	public static final int HISTORY_GOODS = 8;			//条形码-商品
	public static final int HISTORY_BOOK = 9;			//条形码-书籍
	public static final int HISTORY_OTHERWEBSITE = 10;	//第三方二维码官网
	public static final int HISTORY_VIDEO=11;  //咪咕二维码视频
}
