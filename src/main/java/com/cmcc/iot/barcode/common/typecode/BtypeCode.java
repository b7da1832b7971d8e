package com.cmcc.iot.barcode.common.typecode;

/** 
 * <p>标题：类型码总接口 </p>
 * <p>描述：将类型码集合，归到此接口下 </p>
 */
public interface BtypeCode {
	/**
	 * 0 is also Java's default int, so an unset type field reads as OTHER_CODE.
	 */
	int OTHER_CODE = 0; //其它二维码
	int BAR_CODE = 1;	//一维码
	int QR_CODE = 2;	//中国移动二维码
}
