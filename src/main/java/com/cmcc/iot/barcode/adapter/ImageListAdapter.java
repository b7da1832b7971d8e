/*
 * Shows BaseItem images, each as a thumbnail plus a selection marker that is visible only for the
 * item whose code equals the default avatar stored in AppPreferences. Each getView inflates a
 * fresh row and decodes the image from the item's name, which is used as a file path. Tapping the
 * marker hands off to ImageClickListener, which reads context and imageCache from this adapter.
 */
package com.cmcc.iot.barcode.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.BaseItem;

import java.io.File;
import java.util.List;

public final class ImageListAdapter extends BaseAdapter {

    private List items;
    /**
     * Overwritten by every getView call, so it refers only to the marker of the most recently
     * built row.
     */
    ImageView imageView;
    private int thumbWidth = 200;
    private int thumbHeight = 200;
    Activity context;
    AppPreferences imageCache;
	
	public ImageListAdapter(Activity c,List items){
		context = c;
		this.items = items;
		this.imageCache = new AppPreferences(c);
	}
	
	public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    	
    public View getView(int position, View convertView, ViewGroup parent) {
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.gallery_item, null, true);
		imageView = (ImageView)layout.findViewById(R.id.ImageSel);
    	ImageView img = (ImageView) layout.findViewById(R.id.image);
		File f = null;
        String imgPath = ((BaseItem) items.get(position)).name;

        // A null or empty name, or a path that does not exist, leaves the thumbnail blank instead
        // of decoding.
        if(imgPath != null && imgPath.length()>0)
        	f = new File(imgPath);
        
        if(f != null && f.exists()){
        	 Bitmap bm=BarcodeUtils.decodeSampled(imgPath, thumbWidth,thumbHeight);
             img.setImageBitmap(bm);
        }else{
        	img.setImageBitmap(null);
        }
        img.setAdjustViewBounds(true);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        
        if(((BaseItem) items.get(position)).code.equals(imageCache.getDefaultAvatar())){
        	imageView.setVisibility(View.VISIBLE);
		}else{
			imageView.setVisibility(View.INVISIBLE);
		}
        
        //点击事件
		imageView.setOnClickListener(new ImageClickListener(this,position,imageView));
        return layout;
        
    }

	
}
