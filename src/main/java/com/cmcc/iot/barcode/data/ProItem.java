/*
 * Serializable product item; the bitmap is transient, so it is not serialized and is null after
 * deserialization.
 */
package com.cmcc.iot.barcode.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ProItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String price;
	public String img;
	public String url;
	public transient Bitmap bitmap;
}
