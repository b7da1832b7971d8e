/*
 * Dialog button handler that puts one key and value into the activity's updatepreference object,
 * but only when the flag passed as showMeg is true; with false, a click does nothing.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * A click listener that saves the given preference value when enabled.
 */
final class PreferenceUpdateListener implements DialogInterface.OnClickListener {
	
  final BaseActivity activity;
  		
  private final String preferenceKey;
  private final String preferenceValue;
  private final boolean showMessage;
  
  PreferenceUpdateListener(BaseActivity activity, boolean showMeg, String key, String value){
	  this.activity = activity;
	  this.showMessage = showMeg;
	  this.preferenceKey = key;
	  this.preferenceValue = value;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
	if (this.showMessage)
		activity.updatepreference.putString(this.preferenceKey, this.preferenceValue);
	  
  }

}
