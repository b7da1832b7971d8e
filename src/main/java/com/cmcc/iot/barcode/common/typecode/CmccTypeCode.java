package com.cmcc.iot.barcode.common.typecode;

/** 
 * <p>标题：类型码总接口 </p>
 * <p>功能：将中国移动类二维码的类型码集合，归到此接口下 </p>
 */
public interface CmccTypeCode {
	/**
	 * Codes are two-character strings with a leading zero. Compare them with equals, not as
	 * numbers.
	 */
	String CMCC_TYPE_URL = "01";	//URL网址
	String CMCC_TYPE_CARD = "02";	//名片
	String CMCC_TYPE_SMS = "03";	//短信
	String CMCC_TYPE_MAIL = "04";	//邮箱
	String CMCC_TYPE_TXT = "05";	//文本
	String CMCC_TYPE_TEL = "06";	//电话
	String CMCC_TYPE_WEBSITE = "07";//民生二维码
	String CMCC_TYPE_VIDEO = "08";	//咪咕视频二维码
}
