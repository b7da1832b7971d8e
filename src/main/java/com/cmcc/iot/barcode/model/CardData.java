package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 *
 * 名片实体类
 *
 */
public final class CardData implements Serializable {

	public String name;
	public String title;
	public String division;
	public String company;
	public String address;
	public String zip;
	public String tel;
	public String mobile;
	public String status;
	public String fax;
	public String email;
	/**
	 * 原始内容
	 */
	public String content;

}
