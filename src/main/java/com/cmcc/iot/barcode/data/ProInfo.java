package com.cmcc.iot.barcode.data;

import java.io.Serializable;
import java.util.List;

/**
 * Product lookup result: descriptive fields, price and store lists, and an err that stays null
 * unless one is set.
 */
public class ProInfo implements Serializable {
	public String name;
	public String price;
	public String manufacturer;
	public String barcode;
	public String spec;
	public String address;
	public String supplier;
	public String qs_info;

	public String avg_price;
	public String author;
	public String press;
	public String source;
	public String detail;

	public List<ProPrice> prices;
	public List<ProStore> stores;

	public ProErr err = null;

}
