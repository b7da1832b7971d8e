/*
 * Shows the records from Cache.getRecords(), each with a download status, and applies status
 * updates that arrive as "down_item_tag" broadcasts. loadCerts builds one row plus one divider per
 * record, which is why UpdateReceiver maps item index i to child 2i. The receiver is registered in
 * onResume and removed in onPause, so updates sent while the screen is not in the foreground never
 * reach its rows.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.iot.barcode.model.CertEntry;
import com.cmcc.iot.barcode.service.DownLoadService;

import java.util.List;

public class CertSyncList extends BaseActivity implements OnClickListener {
 LinearLayout listContainer;
 TextView titleText;
 ImageButton backButton;
 IntentFilter filter;
 UpdateReceiver updateReceiver;

 /**
  * Builds the rows once, from onCreate. Null or empty records leave the list blank and start no
  * service. DownLoadService starts only when there is at least one record and Cache.hasPending()
  * is false.
  */
 private void loadCerts() {
  List<CertEntry> entrys = Cache.getRecords();
  if (entrys != null && entrys.size() > 0) {
   for (CertEntry entry : entrys) {
    LayoutInflater factory = (LayoutInflater) this
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout layout = (LinearLayout) factory.inflate(
      R.layout.listitem_sync_cert, null, true);
       
    ImageView statusIcon = (ImageView) layout
      .findViewById(R.id.status_icon);
    TextView mTitle = (TextView) layout
      .findViewById(R.id.cert_item_title);
    TextView mTime = (TextView) layout
      .findViewById(R.id.cert_item_download_time);
    TextView mStatus = (TextView) layout
      .findViewById(R.id.cert_sync_item_status);
    
    mTitle.setText(entry.title);
    mTime.setText(entry.time);
    setStatusView(entry.flag, statusIcon, mStatus);
    
    layout.setBackgroundResource(R.drawable.code_list_item_selector);
    listContainer.addView(layout);
     
    LayoutInflater mFactory = (LayoutInflater) this
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    TextView mDivider = (TextView) mFactory.inflate(
      R.layout.divider_layout, null, false);
    mDivider.setHeight(1);
    // The divider after each row keeps the rows at even child positions.
    listContainer.addView(mDivider); 
   }
   if (!Cache.hasPending()) {
    Intent downService = new Intent(this, DownLoadService.class);
    startService(downService);
   }
  }
 }
 
 /**
  * Maps a status flag to an icon and a text: -1 means failed, 1 succeeded and -2 not succeeded. A
  * value of 0, or any other value, hides the icon and shows the down_com text. Every label is
  * wrapped in square brackets.
  */
 private void setStatusView(int flag, ImageView status, final TextView statusText) {
  switch (flag) {
   case -1:
    status.setVisibility(View.VISIBLE);
    status.setImageResource(R.drawable.failed_icon);
    statusText.setText("[" + getString(R.string.down_failed) + "]");
    break;
   case 1:
    status.setVisibility(View.VISIBLE);
    status.setImageResource(R.drawable.success_icon);
    statusText.setText("[" + getString(R.string.down_succ) + "]");
    break;
   case -2:
    status.setVisibility(View.VISIBLE);
    status.setImageResource(R.drawable.not_success_icon);
    statusText.setText("[" + getString(R.string.down_not_succ) + "]");
    break;
   case 0:  
   default:
    status.setVisibility(View.GONE);
    statusText.setText("[" + getString(R.string.down_com) + "]");
    break;
  }
 }
 
 /**
  * index is a child position, not an item number. The >= check lets an index equal to the child
  * count through, but getChildAt then returns null and the instanceof test fails, so nothing
  * changes. The same test skips the divider TextViews. For item 3, UpdateReceiver passes 6, which
  * is the fourth row.
  */
 final void updateItemStatus(int index, final int flag) {
  if (listContainer != null && listContainer.getChildCount() >= index) {
   if (listContainer.getChildAt(index) instanceof LinearLayout) {
    LinearLayout layout = (LinearLayout) listContainer.getChildAt(index); 
    ImageView statusIcon = (ImageView) layout.findViewById(R.id.status_icon);
    TextView mStatus = (TextView) layout.findViewById(R.id.cert_sync_item_status);
    setStatusView(flag, statusIcon, mStatus);
   }
  }
 }
 
 @Override
 public void onClick(View source) {
  if (source.equals(backButton)) {
   finish();
  }
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.cert_sync_list_page);
  updateReceiver = new UpdateReceiver(this);
  filter = new IntentFilter();
  filter.addAction("down_item_tag");
  listContainer = (LinearLayout) findViewById(R.id.cert_list);
  titleText = (TextView) findViewById(R.id.title_text);
  backButton = (ImageButton) findViewById(R.id.back_button);
  backButton.setOnClickListener(this);
  titleText.setText(R.string.down_title);
  loadCerts();
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
 }

 @Override
 protected void onPause() {
  super.onPause();
  if (updateReceiver != null) {
   unregisterReceiver(updateReceiver);
  }
 }

 @Override
 protected void onResume() {
  super.onResume();
  registerReceiver(updateReceiver, filter);
 }

 /**
  * Passes each item's status to the activity, on the item's row (child 2i, past the dividers).
  * Missing extras default to 0, so an update without an index lands on child 0. An "item_isend"
  * value of 1 marks the last item and shows the completion dialog.
  */
 static class UpdateReceiver extends BroadcastReceiver {
  /**
   * Lets onReceive update rows and use the activity as the context for the completion dialog.
   */
  final CertSyncList activity;

   protected UpdateReceiver(CertSyncList activity) {
    this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
    int itemIndex = intent.getIntExtra("item_index", 0);
    int itemFlag = intent.getIntExtra("item_flag", 0);
    int itemIsEnd = intent.getIntExtra("item_isend", 0);
    activity.updateItemStatus(itemIndex * 2, itemFlag);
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
}
