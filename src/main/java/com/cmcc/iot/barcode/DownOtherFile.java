/*
 * When the BarcodeUtils network and external-storage checks both pass, this screen reads a url, an
 * optional file name and a cookie from the launching intent and starts downloadTask, which is
 * built with this activity. A failed storage check shows dialog 1 instead, and a failed network
 * check calls openNetErrDialog. The Back key clears the downloading flag and finishes with a
 * cancelled result.
 */
package com.cmcc.iot.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.BarcodeUtils;

public class DownOtherFile extends BaseActivity {

	ProgressBar progressBar;
	TextView statusText;
	DownloadTask downloadTask;
	String url = "";
	String fileName = "";
	String cookie= "";
	String folderName = "downloadfile";
	boolean downloading = false;
	
	// Share of current in total as a whole percentage, e.g. "42%".
	static String formatPercent(int current, int total) {
		// Float division keeps the fraction, and the int cast then truncates rather than rounds: 7
		// of 9 gives 77.77, so the result is "77%". With total 0 the cast gives 0 for 0/0 (NaN)
		// and Integer.MAX_VALUE for a positive current.
		return String.valueOf((int) ((float) current / total * 100.0F)) + "%";
	}
	
	@Override
    public void onConfigurationChanged( Configuration newConfig){
         super.onConfigurationChanged(newConfig);
    }
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);				
		requestWindowFeature(Window.FEATURE_LEFT_ICON);  
		setContentView(R.layout.downother);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);	
		progressBar = (ProgressBar)findViewById(R.id.progressOther);
		statusText = (TextView)findViewById(R.id.message);
		downloadTask = new DownloadTask(this);
		if(BarcodeUtils.isNetworkAvailable(this)){
			if(BarcodeUtils.isExternalStorageMounted()){
				Bundle extras = getIntent().getExtras();
				// Without an "fname" extra, fileName keeps its field default.
				if(extras.getString("fname") != null)
					fileName = extras.getString("fname");
				url = extras.getString("url");			
				cookie = extras.getString("cookie");
				// A url of five characters or fewer counts as none and closes the screen without
				// downloading.
				if(url != null && url.length() > 5){
					downloadTask.execute();
				}else{
					finish();
				}
			}else{
				// Id 1 is the only id onCreateDialog builds; its OK button goes to
				// DownOtherFileCloseListener.
				showDialog(1);
			}	
		}else{
			openNetErrDialog();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
        case 1:
            dialog = new AlertDialog.Builder(this)
                .setTitle( R.string.app_name )
                .setMessage( R.string.storage_err )
                .setPositiveButton( R.string.ok, new DownOtherFileCloseListener(DownOtherFile.this))
                .create();
            break;
        default:
            dialog = null;
        }

        return dialog;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean closed = false;
		// Back is handled here without calling the base class and returns false; other keys return
		// whatever the base class returns.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			downloading = false;
			setResult(Activity.RESULT_CANCELED);			
			finish();
		}else{
			closed = super.onKeyDown(keyCode, event);
		}
		return closed;
	}
}
