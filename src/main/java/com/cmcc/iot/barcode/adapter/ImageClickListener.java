/*
 * Handles a tap on a gallery row's selection marker. It hides that marker, sets the stored default
 * avatar code to an empty string, and shows a short, vertically centred toast built from the
 * toast_view layout.
 */
package com.cmcc.iot.barcode.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.R;

final class ImageClickListener implements View.OnClickListener {
	
	final ImageListAdapter adapter;
	
	private ImageView imageView;
	private int position;
	
	public ImageClickListener(ImageListAdapter imageListAdapter, int position, ImageView imageView){
		this.adapter = imageListAdapter;
		this.position = position;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		imageView.setVisibility(View.INVISIBLE);
		adapter.imageCache.setDefaultAvatar("");
        
        LayoutInflater inflater = adapter.context.getLayoutInflater();
		// The toast's view is inflated from a layout so that its text can be set on the textvi
		// child before showing.
		View vv = inflater.inflate(R.layout.toast_view,(ViewGroup) adapter.context.findViewById(R.id.toast_view));
		TextView tv = (TextView) vv.findViewById(R.id.textvi);
		Toast toast = new Toast(adapter.context.getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(vv);
		tv.setText(R.string.not_import_photo_info);
		toast.show();
	}

}
