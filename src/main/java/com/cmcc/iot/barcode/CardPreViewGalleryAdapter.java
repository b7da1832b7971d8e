/*
 * Gallery adapter that supplies CardPreView with a fixed set of template title images, one per
 * position. The item and the id are both the position itself. Each view is an ImageView stretched
 * to the album image width and height read from dimension resources.
 */
package com.cmcc.iot.barcode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

final class CardPreViewGalleryAdapter extends BaseAdapter {
	final CardPreView preView;

	/**
	 * Array order defines position, so position 0 shows the first title image and getCount returns
	 * 5.
	 */
	private Integer[] imageIds = { R.drawable.preview_title_1,
			R.drawable.preview_title_2, R.drawable.preview_title_3,
			R.drawable.preview_title_4, R.drawable.preview_title_5 };

	private Context context;

	public CardPreViewGalleryAdapter(CardPreView preView, Context cacon) {
		this.preView = preView;
		context = cacon;
	}

	@Override
	public final int getCount() {
		return imageIds.length;
	}

	@Override
	public final Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call; convertView is not reused.
		ImageView imgView = new ImageView(context);
		imgView.setImageResource(imageIds[position]);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setLayoutParams(new Gallery.LayoutParams(preView
				.getResources().getDimensionPixelSize(
						R.dimen.preview_album_image_width), preView
				.getResources().getDimensionPixelSize(
						R.dimen.preview_album_image_height)));
		return imgView;

	}
}
