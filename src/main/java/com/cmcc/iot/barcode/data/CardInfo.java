/*
 * Mutable, serializable business-card record whose public string fields carry a contact's name,
 * title, organisation, address, phone numbers, fax, email and code.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class CardInfo implements Serializable
{
	public String name;
	public String title;
	public String department; //部门
	public String company;
	public String address;   //地址
	public String zip;
	public String servicetel; //服务电话
	public String tel;
	public String moblie;
	public String fax;
	public String email;
	public String code;
	
}
