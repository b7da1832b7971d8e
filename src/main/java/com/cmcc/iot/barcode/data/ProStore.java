/*
 * Store entry: address, name and phone number.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class ProStore implements Serializable {
	public String address;
	public String name;
	public String phone;
}
