/*
 * Flat product record with a code, descriptive fields, a mobile number and an int type.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class ProductNothing implements Serializable
{
	public String code;
	public String name;
	public String price;
	public String manufacturer;
	public String address;
	public String author;
	public String press;
	public String summary;
	public String mobile;
	public int type;
}
