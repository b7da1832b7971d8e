/*
 * Runs a file download in a dialog-style screen with a progress bar and a percent label. onCreate
 * starts DownFileTask only when the network is available, external storage is mounted and the
 * "url" extra is longer than five characters. A short or missing url just finishes the screen,
 * unmounted storage shows dialog 1, and no network opens the network error dialog.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.BarcodeUtils;

public class DownFile extends BaseActivity {
 ProgressBar progressBar;
 DownFileTask downloadTask;
 String url = "";
 String fileName = "";
 TextView percentText;

 /**
  * Truncates toward zero: 2 of 3 gives "66%" and 3 of 4 gives "75%". With total 0 and progress 0,
  * the float division yields NaN, which the cast turns into "0%".
  */
 static String formatPercent(int progress, int total) {
  return (int) ((float) progress / total * 100.0F) + "%";
 }

 @Override
 public void onConfigurationChanged(Configuration newConfig) {
  super.onConfigurationChanged(newConfig);
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_LEFT_ICON);
  setContentView(R.layout.downfile_dialog_layout);
  getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
    android.R.drawable.ic_dialog_alert);
  progressBar = (ProgressBar) findViewById(R.id.progress);
  percentText = (TextView) findViewById(R.id.per_text);
  downloadTask = new DownFileTask(this);
  if (BarcodeUtils.isNetworkAvailable(this)) {
   if (BarcodeUtils.isExternalStorageMounted()) {
    Bundle bundle = getIntent().getExtras();
    if (bundle.getString("fname") != null) {
     fileName = bundle.getString("fname");
    }
    url = bundle.getString("url");
    if (url == null || url.length() <= 5) {
     finish();
    } else {
     downloadTask.execute();
    }
   } else {
    showDialog(1);
   }
  } else {
   openNetErrDialog();
  }
 }
 
 @Override
 protected Dialog onCreateDialog(int id) {
  switch (id) {
   case 1:
    return new Builder(this)
    .setTitle(R.string.dialog_title)
    .setMessage(R.string.notice_sd_card_unmounted)
    .setPositiveButton(R.string.continue_confirm,
      new DownFileCloseListener(this))
    .create();
   default:
    break;
  }
  return null;
 }
 
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  // Back cancels the task with interruption allowed, then closes the screen.
  if (keyCode == KeyEvent.KEYCODE_BACK) {
   downloadTask.cancel(true);
   finish();
   return false;
  }
  return super.onKeyDown(keyCode, event);
 }
}
