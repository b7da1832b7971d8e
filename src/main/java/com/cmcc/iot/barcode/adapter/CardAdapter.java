/*
 * Supplies one row per card object. Each call inflates a new item_card layout and loads the card's
 * image file, scaled down toward a 200 by 200 bound through BarcodeUtils.decodeSampled. It shows a
 * marker icon only when the item's barcodePath equals the default stored in PushSharePreference.
 * Tapping a visible marker stores an empty string as that default, hides that row's marker and
 * shows a centered custom toast.
 */
package com.cmcc.iot.barcode.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.PushSharePreference;
import com.cmcc.iot.barcode.data.HaveImageObj;

import java.io.File;
import java.util.List;

public class CardAdapter extends BaseAdapter {
	/**上下文对象 */
	private Activity context;
	/** card集合 */
	private List<HaveImageObj> cardlist;
	//展示大小
	private int maxwidth = 200;
	private int maxheight = 200;
	/**
	 * Reassigned on every getView call, so it holds the icon of the most recently built row; each
	 * click listener is given its own row's view instead of reading this field.
	 */
	ImageView img_defaulticon;
	PushSharePreference preference;
	public CardAdapter(Activity context, List<HaveImageObj> cardlist) {
		this.context = context;
		this.cardlist = cardlist;
		preference = new PushSharePreference(context);
	}

	@Override
	public int getCount() {
		return cardlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every row gets freshly inflated views and none are reused.
		RelativeLayout cardbg=(RelativeLayout)  ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_card, null,true);
		img_defaulticon=(ImageView) cardbg.findViewById(R.id.img_defaulticon);
		ImageView img_bg=(ImageView) cardbg.findViewById(R.id.img_bg);
		
		String imgpath=cardlist.get(position).imagePath;
		Bitmap bmp=null;
		File file=null;
		// bmp stays null when the path is null, empty or names a missing file, and
		// setImageBitmap(null) then leaves the background empty.
		if (null!=imgpath&&imgpath.length()>0) {
			file = new File(imgpath);
		}
		if (file!=null&&file.exists()) {
			bmp=BarcodeUtils.decodeSampled(imgpath,maxwidth,maxheight);
		}
		img_bg.setImageBitmap(bmp);
		img_bg.setAdjustViewBounds(true);
		img_bg.setScaleType(ScaleType.FIT_XY);
		// barcodePath must be non-null here, since equals is called on it.
		if (cardlist.get(position).barcodePath.equals(preference.getDefaultAvatar())) {
			img_defaulticon.setVisibility(View.VISIBLE);
		}else {
			img_defaulticon.setVisibility(View.INVISIBLE);
		}
		img_defaulticon.setOnClickListener(new imgListener(position,img_defaulticon));
		return cardbg;
	}
	private class imgListener implements OnClickListener{
		private int position;
		private ImageView imageview;
		public imgListener(int position,ImageView imageview){
			this.position=position;
			this.imageview=imageview;
		}
		
		@Override
		public void onClick(View v) {
			// The marker is hidden at once; later getView calls compare each barcodePath against
			// the newly stored value.
			imageview.setVisibility(View.INVISIBLE);
			preference.saveDefaultAvatar("");
			LayoutInflater inflater = context.getLayoutInflater();  
			View mylayout = inflater.inflate(R.layout.mytoast, (ViewGroup)context.findViewById(R.id.toast_layout_root));  
			TextView text = (TextView) mylayout.findViewById(R.id.text);
			Toast mytoast = new Toast(context.getApplicationContext());  
			mytoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
			mytoast.setDuration(Toast.LENGTH_SHORT);  
			mytoast.setView(mylayout);  
			text.setText(R.string.t_cancel_defaultcard);
			mytoast.show();
		}
		
	}
	
}
