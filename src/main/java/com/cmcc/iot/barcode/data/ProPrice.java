/*
 * One store's price for a product, with a URL and a list of ProItem entries.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ProPrice implements Serializable {
	public String store_name;
	public String price;
	public String url;
	public ArrayList<ProItem> list;
}
