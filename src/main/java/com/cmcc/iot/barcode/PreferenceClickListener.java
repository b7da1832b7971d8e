/*
 * Opens FileSelector when the preference is clicked and external storage is mounted; otherwise
 * shows a custom toast with the no-storage tip.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.preference.Preference;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.BarcodeUtils;

final class PreferenceClickListener implements
		Preference.OnPreferenceClickListener {
	final Preferences owner;

	PreferenceClickListener(Preferences preferences) {
		owner = preferences;
	}

	public final boolean onPreferenceClick(
			Preference preference) {
		boolean isExternalStorageMounted = BarcodeUtils
				.isExternalStorageMounted();
		if (isExternalStorageMounted) {
			Intent intent = new Intent(owner, FileSelector.class);
			// Request code 1 identifies the picked file when Preferences receives the result.
			owner.startActivityForResult(intent, 1);
		} else {
			Toast toast = new Toast(owner);
			LayoutInflater layoutinflater = owner.getLayoutInflater();
			int layout = R.layout.toast_info_layout;
			// Inflates the toast layout under the screen's toast root, then puts the tip into its
			// textInfo view, centred vertically for a short time.
			View view = layoutinflater.inflate(layout,
					(ViewGroup) owner.findViewById(R.id.toast_info_layout));
			int view_toast = R.id.textInfo;
			TextView textView = (TextView) view.findViewById(view_toast);
			int gravitiy = Gravity.CENTER_VERTICAL;
			toast.setGravity(gravitiy, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			String info = owner.getString(R.string.no_external_storage_tip);
			textView.setText(info);
			toast.show();
			isExternalStorageMounted = false;
		}
		// true tells the preference framework the click was handled; false lets default handling
		// run.
		return isExternalStorageMounted;
	}
}
