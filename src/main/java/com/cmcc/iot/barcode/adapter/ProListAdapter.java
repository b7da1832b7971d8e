/*
 * Shows product items with image, title and price, and opens an item's URL on tap when
 * Function.checkUrl accepts it. The backing list may be null, which counts as empty. clear and
 * insertArr notify observers, while addItem and setList do not, so callers of those two must
 * follow with reDataSetChanged.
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
import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.data.ProItem;

import java.util.ArrayList;

public class ProListAdapter extends BaseAdapter {

	private ArrayList<ProItem> mList;
	private Context m_context;

	public ProListAdapter(Context context) {
		this.m_context = context;
	}
	
	public ArrayList<ProItem> getAllItem(){
		return mList;
	}
	public void clear() {
		mList = null;
		notifyDataSetChanged();
	}
	
	public void reDataSetChanged() {
		notifyDataSetChanged();
	}
	public void addItem(ProItem item){
		// The list is created lazily on the first add.
		if (mList == null) {
			mList = new ArrayList<ProItem>();
		}
		mList.add(item);
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public void setList(ArrayList<ProItem> list) {
		mList = list;
	}

	public void insertArr(ArrayList<ProItem> list) {
		// A null or empty argument changes nothing and sends no notification.
		if (list != null && list.size() > 0) {
			if (mList != null && mList.size() > 0) {
				for (ProItem item: list) {
					this.mList.add(item);
				}
			} else {
				// With no current items, the caller's list is adopted as is, so later additions
				// here also change that list.
				mList = list;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return position < getCount() && position >= 0 ? mList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ProItem item = (ProItem) getItem(position);
		View view = LayoutInflater.from(m_context).inflate(R.layout.item_pro_list, null);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
		ImageView pro_img = (ImageView) view.findViewById(R.id.pro_img);
		TextView pro_title = (TextView) view.findViewById(R.id.pro_title);
		TextView pro_price = (TextView) view.findViewById(R.id.pro_price);
		if (item.bitmap != null) {
			pro_img.setImageBitmap(item.bitmap);
		} else {
			// Items without a bitmap show the bundled pro drawable.
			pro_img.setImageResource(R.drawable.pro);
		}
		pro_title.setText(item.name);
		pro_price.setText(item.price);
		// The listener sits on the whole row layout; a null url, or one that fails checkUrl, makes
		// the tap do nothing.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开 web 
				if (item.url!=null&&Function.checkUrl(item.url)) {
					Function.OpenUrl(m_context,item.url);
				}

			}
		});
		return view;
	}

}
