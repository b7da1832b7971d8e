package com.cmcc.iot.barcode;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * A click listener that opens the download screen for the given URL.
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
	
  final BaseActivity activity;
	  	
  private final String url;

  DownloadClickListener(BaseActivity activity,String url){
	  this.activity = activity;
    this.url = url;
  }

  /**
   * Opens DownFile with this listener's URL as the string extra "url"; a null URL is passed on
   * unchanged.
   */
  public final void onClick(DialogInterface dialogInterface, int i) {
	  Intent st = new Intent(activity,DownFile.class);  
      st.putExtra("url", this.url);  
      activity.startActivity(st); 
  }
}
