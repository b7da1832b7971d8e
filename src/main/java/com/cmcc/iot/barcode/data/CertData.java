package com.cmcc.iot.barcode.data;

import com.cmcc.iot.barcode.common.CertLogic;

import java.io.Serializable;

/**
 * Serializable certificate entry linking a CertLogic.Type to its id, title, gateway ID,
 * transaction details, stored file path and read flag.
 */
public class CertData implements Serializable
{
	public CertLogic.Type type;
	public int id;				  //id
	public String title;          //标题
	public String uid;            //网关唯一ID
	public String time;           //交易时间
	public String filepath;       //存储路径
	public String transactionid;  //交易单号
	public int flag;		      //是否已读，0：未读，1：已读
}
