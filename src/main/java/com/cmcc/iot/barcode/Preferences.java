/*
 * Preference screen, loaded from R.xml.preferences, where the image folder is shown and changed.
 * onCreate sets the summary of preferences_imagepath to the stored folder, or to the default when
 * none is stored or it is empty, and attaches a click listener. A result with request code 1
 * carries the chosen folder back; it is toasted, saved under the same key and put into the
 * summary.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

public final class Preferences extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	/**
	 * Fallback folder used when preferences_imagepath is missing or empty.
	 */
	public static String defaultImagePath=  "/sdcard/cmbarcode/diycode/";

	private Preference.OnPreferenceClickListener imageClickListener = new PreferenceClickListener(this);

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with a non-null intent and non-null extras is handled; anything else
		// is ignored.
		if (1 == requestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String selectedFile = bundle.getString("file");
					Toast.makeText(this, "设定的文件夹为：" + selectedFile, Toast.LENGTH_SHORT).show();
					SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = defaultSharedPreferences.edit();
					// commit writes the value synchronously before the summary is updated.
					editor.putString("preferences_imagepath", selectedFile);
					editor.commit();
					Preference pref = findPreference("preferences_imagepath");
					pref.setSummary(selectedFile);
				}
			}
		}
	}

	@Override
    protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		Preference imagepath = findPreference("preferences_imagepath");
		SharedPreferences me = imagepath.getSharedPreferences();

		String imgpath = me.getString("preferences_imagepath", defaultImagePath);
		if (imgpath != null && imgpath.length() > 0)
			imagepath.setSummary(imgpath);
		else {
			imagepath.setSummary(defaultImagePath);
		}

		imagepath.setOnPreferenceClickListener(imageClickListener);
	}

    @Override
    public final void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {
    }

}
