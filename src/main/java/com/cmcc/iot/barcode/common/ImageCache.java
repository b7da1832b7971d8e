/*
 * Caches downloaded bitmaps by URL through soft references, fetching through Function.getURLBitmap
 * on a miss. Both getPic variants check the cache first, download and store on a miss, and the
 * second falls back to a drawable resource when nothing is found.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {

	// 图片缓存未被垃圾收集器回收并且可以像平常的Java对象一样使用的缓存
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public static Bitmap getPic(String url, Context ctx) {

		Bitmap bm = getImg(url);
		if (bm == null) {
			try {
				bm = Function.getURLBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bm != null) {
				saveImg(bm, url);
			}
		}

		return bm;
	}

	/**
	 * default_pic_id must name a resource whose drawable is a BitmapDrawable, because of the cast
	 * below.
	 */
	public static Bitmap getPic(String url, Context ctx, int default_pic_id) {

		Bitmap bm = getImg(url);
		if (bm == null) {
			try {
				bm = Function.getURLBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bm != null) {
				saveImg(bm, url);
			}
		}

		if (bm == null) {
			bm = ((BitmapDrawable) ctx.getResources().getDrawable(
					default_pic_id)).getBitmap();
		}

		return bm;
	}

	// 存放图片到imageCache，以键值对的方式
	private static void saveImg(Bitmap img, String imageUrl) {
		 // SoftReference实现了对缓存中对图片的软引用
		imageCache.put(imageUrl, new SoftReference<Bitmap>(img));
	}

	// 根据imageURL去查找.取出图片数据
	private static Bitmap getImg(String imageUrl) {
		Bitmap bitmap = null;
		// imageCache若存在，而且有图片
		if (imageCache != null && imageCache.size() > 0) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
				// A cleared reference yields null here, so the caller downloads again and
				// overwrites the entry.
				bitmap = softReference.get();			
			}
		}
		return bitmap;
	}
}
