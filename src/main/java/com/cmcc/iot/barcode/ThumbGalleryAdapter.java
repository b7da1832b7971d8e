/*
 * Supplies six fixed thumbnail drawables to a gallery on the modify screen, each shown as a square
 * image sized by the gallery_image dimension. Item and id are both the position, so click
 * listeners receive an index into this fixed list.
 */
package com.cmcc.iot.barcode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * encodes provide more colors thumbnail column adapter
 *
 */
final class ThumbGalleryAdapter extends BaseAdapter {
    final EncodeModify modify;

    private Context context;

    /**
     * Six entries, so valid positions are 0 through 5.
     */
    private Integer[] imageIds = { R.drawable.thumb_1, R.drawable.thumb_2, R.drawable.thumb_3, R.drawable.thumb_4,
            R.drawable.thumb_5, R.drawable.thumb_6, };

    /**
     * further color thumbnail adapter code provided in constructing
     * 
     * @param encodeModify
     * @param context
     *            The reference context
     */
    public ThumbGalleryAdapter(EncodeModify encodeModify, Context context) {
        super();
        modify = encodeModify;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // The count comes from the array length, so adding a drawable here extends the gallery.
        return imageIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // The position stands in for the item; no drawable or object is returned.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Views are never reused from convertView; each call builds a new ImageView.
        ImageView imageView = new ImageView(context);

        imageView.setImageResource(imageIds[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Width and height both use the same dimension, so every thumbnail is square.
        imageView.setLayoutParams(new Gallery.LayoutParams(modify.getResources().getDimensionPixelSize(R.dimen.gallery_image),
                modify.getResources().getDimensionPixelSize(R.dimen.gallery_image)));

        return imageView;

    }

}
