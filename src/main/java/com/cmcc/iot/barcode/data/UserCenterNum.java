/*
 * Serializable set of three integer counts, cert, collection and cards, each starting at zero.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

//用户中心个数
public class UserCenterNum implements Serializable
{
	public int cert = 0; 		//校园卡个数
	public int collection = 0; 	//收藏个数
	public int cards = 0;			//消费卡个数
}
