/*
 * Builds rows for a file browser list from two parallel lists, names and paths, which must line up
 * by index: getCount uses names, but each row also reads paths. Four icons are decoded once in the
 * constructor and reused for every row. Rows are recycled through a ViewHolder stored as the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package com.cmcc.iot.barcode.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.iot.barcode.R;

import java.io.File;
import java.util.List;

/**
 * List用的适配器
 */
public final class FileListAdapter extends BaseAdapter {

	private List names;
	private List paths;
	private LayoutInflater inflater;
	private Bitmap parentIcon;
	private Bitmap upIcon;
	private Bitmap folderIcon;
	private Bitmap fileIcon;

	/**
	 * 构造函数
	 */
	public FileListAdapter(Context context, List names, List paths) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
		this.paths = paths;
		upIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.up);
		parentIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.back);

		folderIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.folder);

		fileIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.file);
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_row, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textvi);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			//将convertView与holder绑定.
			convertView.setTag(holder);
		} else {
			//同样是将convertView与holder绑定，反过来用
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The path is read for every row, including the two navigation entries, so paths needs an
		// element at each position.
		File item = new File(paths.get(position).toString());
		//设置文件名，和图标

		if (names.get(position).toString().equals("b1")) {
			holder.nameView.setText("返回根目录..");
			holder.iconView.setImageBitmap(upIcon);
		} else if (names.get(position).toString().equals("b2")) {
			holder.nameView.setText("返回上一层..");
			holder.iconView.setImageBitmap(parentIcon);
		} else {
			holder.nameView.setText(item.getName());
			if (item.isDirectory()) {
				holder.iconView.setImageBitmap(folderIcon);
			} else {
				holder.iconView.setImageBitmap(fileIcon);
			}
		}

		return convertView;
	}
}
