package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each item's status to the activity. Missing extras default to 0, so an update without an
 * index lands on child 0. An "item_isend" value of 1 marks the last item and shows the completion
 * dialog.
 */
public class CertSyncList$UpdateReceiver extends BroadcastReceiver {
 final CertSyncList activity;

  protected CertSyncList$UpdateReceiver(CertSyncList activity) {
   this.activity = activity;
  }

  @Override
  public void onReceive(Context arg0, Intent intent) {
   int itemIndex = intent.getIntExtra("item_index", 0);
   int itemFlag = intent.getIntExtra("item_flag", 0);
   int itemIsEnd = intent.getIntExtra("item_isend", 0);
   activity.updateItemStatus(itemIndex, itemFlag);
   if (itemIsEnd == 1) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.dialog_title)
    .setMessage(R.string.download_complete)
    .setOnCancelListener(new UpdateReceiverCancelListener(this))
    .setPositiveButton(R.string.continue_confirm,
      new UpdateReceiverClickListener(this));
    builder.create().show();
   }
  }
}
