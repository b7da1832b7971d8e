/*
 * Caches one file row's name and icon views so a recycled row skips findViewById.
 */
package com.cmcc.iot.barcode.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	TextView nameView;
	ImageView iconView;
}
