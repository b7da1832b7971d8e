/*
 * Caches downloaded bitmaps by URI in a static map of soft references. A cached bitmap the garbage
 * collector has cleared is fetched again with BarcodeUtils.fetchBitmapSmall. Only non-null results
 * are stored.
 */
package com.cmcc.iot.barcode.common;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class QrBitmapFactory {
	private static HashMap cache = new HashMap();
	
	public static Bitmap loadBitmap(String uri) {
		Bitmap bitmap = null;
		
		if (cache != null && cache.size() > 0 && cache.containsKey(uri)) {
			SoftReference bitmapCache = (SoftReference)(cache.get(uri));
			bitmap = (Bitmap)(bitmapCache.get());
		}
		
		// Covers both a cache miss and a soft reference that has been cleared.
		if (bitmap == null) {
			try {
				bitmap = BarcodeUtils.fetchBitmapSmall(uri);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			if (bitmap != null) {
				cache.put(uri, new SoftReference(bitmap));		// 缓存引用
			}
		}
		
		return bitmap;
	}
}
