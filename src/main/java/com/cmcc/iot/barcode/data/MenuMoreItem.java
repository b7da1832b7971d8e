/*
 * More-menu entry: one of ABOUT, UPDATE or DISCLAIMER, plus an icon resource id and a title.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class MenuMoreItem implements Serializable
{
	public enum type
	{
		ABOUT, UPDATE, DISCLAIMER
	}
	
	public type t;
	public int iconSource;
	public String title;
}
