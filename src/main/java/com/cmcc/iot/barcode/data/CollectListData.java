package com.cmcc.iot.barcode.data;

import com.cmcc.iot.barcode.R;

import java.io.Serializable;

/**
 * One row of the collection list: type code, display name, total saved and an icon that defaults
 * to the generic encode icon.
 */
public class CollectListData implements Serializable
{ 
	public int type = 0;
	public String name = ""; //条形码类型名称，例如：条形码-商品、条形码-图书等
	public int totalnum = 0; //收藏总数
	public int iconid = R.drawable.icon_encode_other;
}
