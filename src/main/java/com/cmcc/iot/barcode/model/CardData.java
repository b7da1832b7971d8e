package com.cmcc.iot.barcode.model;

import java.io.Serializable;

/**
 * A business card's fields, as a scanned card code gives them (ScanResultParser.parseContact)
 * or the card form fills them (CardSubmitTask).
 */
public final class CardData implements Serializable {
	public String content;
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
}
