package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 提交的商品信息，type 为 1 时是商品，2 时是图书
 *
 */
public final class ProductInfo implements Serializable {

	public int type;
	public String code;
	public String content;
	public String category;
	public String name;
	public String model;
	public String spec;
	public String price;
	public String model2;
	public String spec2;
	public String remark;
	public String manufacturer;
	public String address;
	public String author;
	public String press;
	public String summary;
	public String mobile;

}
