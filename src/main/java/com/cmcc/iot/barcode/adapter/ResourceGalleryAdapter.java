/*
 * Lists drawable resources whose field names contain a given substring and shows each as a
 * CodeImageView sized to the bitmap's own dimensions. The constructor scans R.drawable once by
 * reflection. It stores each match's resource id in a BaseItem's rank and its width and height in
 * the parallel sizes list, so both lists share indexes. getView then lays out the view for a
 * Gallery or a grid, depending on the ViewMode passed in.
 */
package com.cmcc.iot.barcode.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ViewMode;
import com.cmcc.iot.barcode.model.BaseItem;
import com.cmcc.iot.barcode.model.CodeImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ResourceGalleryAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Not changed after construction, so applyImage sets the image from the resource id held in
	 * the view's position.
	 */
	private Boolean useResourceImages = true;
	private String filter;		
	private ArrayList resources = new ArrayList();
	private ArrayList sizes = new ArrayList();
	
	private ViewMode displayMode;
	
	public ResourceGalleryAdapter(Context context, String regEx, ViewMode mode) 
			throws IllegalAccessException {
		this.context = context;
		filter = regEx;
		displayMode = mode;	
		 
		loadResources(context);
	}
	
	private void applyImage(CodeImageView image) {
	    if(useResourceImages)
	    {
	    	// The view's position holds a drawable resource id, set from BaseItem.rank in getView,
	    	// not a list index.
	    	image.setImageResource(image.getPosition());
	    }
	    else
	    {
	    	//使用文件方式。
	    	image.setImageBitmap(BarcodeUtils.decodeSampled(image.getImagePath(), 0, 0));
	    }
	}
	
	
	private void loadResources(Context context) throws IllegalAccessException {
		 Field[] drawables = R.drawable.class.getDeclaredFields();
		 
	     for (int i = 0; i < drawables.length; i++) {	    	 
	    	 // This is a plain substring test, not a pattern match: a filter of "bar" keeps both
	    	 // "barcode_bg" and "sidebar".
	    	 if(drawables[i].getName().indexOf(filter) >= 0)
	    	 {
	    		 BaseItem bi = new BaseItem();
	    		 // getInt reads the static field's value, which is the resource id; the object
	    		 // argument is ignored for static fields.
	    		 bi.rank = drawables[i].getInt(R.drawable.class);	    		 
	    		 resources.add(bi);  
	    		 
	    		 int[] imageDim = new int[2];
	 	    	 // Each match is fully decoded once, only to record its width and height.
	 	    	 Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), bi.rank);
	 	    	 imageDim[0] = bmp.getWidth();
	 	    	 imageDim[1] = bmp.getHeight();    	     
	 	    	 sizes.add(imageDim);
	    	 }
	     }
	}
	
	public int getCount() {
		return (resources == null ? 0 : resources.size());
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CodeImageView temp = new CodeImageView(context);
		
    	int[] imageDim = null;

		imageDim = (int[])sizes.get(position);

		// For a mode other than these two, the view is returned with no image or layout params
		// set.
		switch(displayMode)
    	{
    		case GalleryView:
        		
            	temp.setPosition(((BaseItem)resources.get(position)).rank);
            	applyImage(temp);
            	temp.setScaleType(ImageView.ScaleType.FIT_XY);
            	
            	temp.resetState();    	
            	temp.setLayoutParams(new Gallery.LayoutParams(imageDim[0], imageDim[1]));    
    			break;
    			
    		case GridView:
    			
    	     	temp.setPosition(((BaseItem)resources.get(position)).rank);
            	applyImage(temp);
            	temp.setLayoutParams(new AbsListView.LayoutParams(imageDim[0], imageDim[1]));
            	temp.setAdjustViewBounds(false);
            	temp.setScaleType(ImageView.ScaleType.CENTER_CROP);
            	temp.setPadding(8, 8, 8, 8);
    			
    			break;
    	}
		
		return temp;
	}
}
