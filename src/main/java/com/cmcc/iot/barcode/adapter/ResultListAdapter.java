/*
 * Shows ImageInfo results as rows with a thumbnail or default image, a title from name and details
 * from path; tapping a row goes to ResultItemClickListener. Items are appended through addItems,
 * which notifies the list itself, and every getView inflates a new row.
 */
package com.cmcc.iot.barcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.model.ImageInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResultListAdapter extends BaseAdapter {

	Context context;
	private ArrayList items;
	
	public ResultListAdapter(Context mContext){
		context = mContext;
	}
	
	public void refresh(){
		this.notifyDataSetChanged();
	}
	
	public void addItems(ArrayList list){
		// A null or empty list is ignored and triggers no refresh.
		if (list != null && list.size() > 0)
		{
			// When the current list is empty or unset, the caller's list is adopted as the same
			// object, so later additions go into it; otherwise its elements are copied across one
			// by one.
			if (items != null && items.size() > 0){
				for (Iterator i = list.iterator(); i.hasNext(); ) {
					items.add((ImageInfo)i.next());
				}
			}else items = list;
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return (items == null ? 0: items.size());
	}

	@Override
	public Object getItem(int position) {
		
		Object obj = null;
    	// Out-of-range positions yield null instead of throwing.
    	if(position<getCount() && position >=0){
    		obj = items.get(position);
    	}
    	return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageInfo item = (ImageInfo) getItem(position);
		 
		 View v = LayoutInflater.from(context).inflate(R.layout.weather_item, null);
	 
		 LinearLayout layout = (LinearLayout) v.findViewById(R.id.weather_answer_linearlayout);
		 ImageView iv = (ImageView) v.findViewById(R.id.weather_imageview);
		 TextView tt = (TextView) v.findViewById(R.id.weather_title);
		 TextView de = (TextView) v.findViewById(R.id.weather_info);
		 
		if (item.thumbnail != null){
			iv.setImageBitmap(item.thumbnail);
		}else{
			iv.setImageResource(R.drawable.weather_default);
		}
		tt.setText(item.name);
		de.setText(item.path);
		
		layout.setOnClickListener(new ResultItemClickListener(this,item));
		
		return v;
	}
	
	
}
