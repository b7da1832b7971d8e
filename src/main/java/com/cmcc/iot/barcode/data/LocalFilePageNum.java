/*
 * Position and count for paging, both starting at 0.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class LocalFilePageNum implements Serializable
{
	public int position = 0;
	public int count = 0;
}
