/*
 * Telephone entry: number, text, bn, intr and the code string.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class TelInfo implements Serializable
{
	public String tel;
	public String txt;
	public String bn;
	public String intr;
	public String code;
}
