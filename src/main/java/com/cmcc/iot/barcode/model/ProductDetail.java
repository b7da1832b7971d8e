/*
 * BarcodeService.queryProductDetail sets eleven of the text fields and links from the product
 * answer. On an error answer it sets error alone, with type -1 and the message as token, and
 * leaves the rest null.
 */
package com.cmcc.iot.barcode.model;

import com.cmcc.iot.barcode.data.ProPrice;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 服务器返回的商品详情
 *
 */
public final class ProductDetail implements Serializable {

	public String code;
	public String name;
	public String typeName;
	public String barcode;
	public String imageUrl;
	public String serialNo;
	public String brand;
	public String category;
	public String model;
	public String spec;
	public String price;
	public String secondModel;
	public String secondSpec;
	public String secondPrice;
	public String averagePrice;
	public String priceSource;
	public String upc;
	public String color;
	public String status;
	/**
	 * Filled from the answer's address field.
	 */
	public String origin;
	public String netContent;
	public String manufacturer;
	public String author;
	/**
	 * Filled from the answer's press field.
	 */
	public String publisher;
	public String source;
	public String detail;
	public String info;
	public String remark;
	/**
	 * 购买链接
	 */
	public List<ProPrice> links;
	/**
	 * 查询出错时的返回
	 */
	public UserInfo error;

}
