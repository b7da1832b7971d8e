/*
 * Supplies seven fixed background drawables to a gallery on the modify screen, each shown as a
 * square image. Item and id are both the position, so a click listener receives an index into this
 * fixed list.
 */
package com.cmcc.iot.barcode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * common code graphics background images adapter
 *
 */
final class ModifyGalleryAdapter extends BaseAdapter {
    final EncodeModify modify;

    /**
     * Context used to build the image views; sizes are taken from the modify screen's resources.
     */
    private Context context;

    /**
     * background picture adapter constructor
     * 
     * @param encodeModify
     * @param c
     *            reference context
     */
    public ModifyGalleryAdapter(EncodeModify encodeModify, Context c) {
        super();
        modify = encodeModify;
        context = c;
    }

    // drawable IDs of the background pictures
    private Integer[] imageIds = { R.drawable.photo_1, R.drawable.photo_2, R.drawable.photo_3, R.drawable.photo_4,
            R.drawable.photo_5, R.drawable.photo_6, R.drawable.photo_7, };

    @Override
    public final int getCount() {
        // Always seven, the length of imageIds.
        return imageIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // The position itself, 0 to 6, serves as the item.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A new view is made on every call and convertView is never reused.
        ImageView imageView = new ImageView(context);

        // The position must be from 0 to 6, the range of imageIds.
        imageView.setImageResource(imageIds[position]);
        // FIT_XY stretches the drawable to fill the square without keeping its proportions.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // square item size taken from the gallery dimension
        imageView.setLayoutParams(new Gallery.LayoutParams(modify.getResources().getDimensionPixelSize(R.dimen.gallery_image),
                modify.getResources().getDimensionPixelSize(R.dimen.gallery_image)));

        return imageView;

    }

}
