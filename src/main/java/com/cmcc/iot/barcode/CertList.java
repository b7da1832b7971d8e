/*
 * Lists CertEntry rows in a scroll view and switches between two modes: a normal mode with the
 * edit and sync buttons shown, and an edit mode with the delete and select-all buttons and a
 * checkbox on each row. Loading, syncing and deleting all need Cache.isLoggedIn(). When it is
 * false, the activity starts Login for a result with action code 1, 2 or 3, and onActivityResult
 * resumes the matching step. Rows in listContainer alternate with divider views, so every loop
 * over its children skips any child whose tag is not a CertEntry.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.DialogHelper;
import com.cmcc.iot.barcode.database.CertDao;
import com.cmcc.iot.barcode.model.CertEntry;
import com.cmcc.iot.barcode.model.UserInfo;

import java.util.List;

public class CertList extends BaseActivity implements OnClickListener {
 LinearLayout listContainer;
 TextView emptyText;
 ProgressBar progressBar;
 LinearLayout emptyView;
 ScrollView scrollView;
 /**
  * Holds the state that the next select-all press will apply. toggleSelectAll flips it first, so
  * the first press checks every row and the second clears them all. Rebuilding the list does not
  * reset it.
  */
 boolean isChecked = false;
 TextView titleText;
 ImageButton backButton;
 /**
  * The visibility of editButton doubles as the mode flag: GONE means edit mode, and both
  * showCertList and onKeyDown read it.
  */
 LinearLayout editButton, deleteButton;
 LinearLayout selectAllButton;
 LinearLayout syncButton;
 CertListDownloadReceiver downloadReceiver;
 UserInfo prefStore;
 AppPreferences progressHelper;
 DialogHelper dialogHelper;
 CertDao pageHelper;
 /**
  * packageName and selfClassName go to Login as the "pkg" and "cls" extras on every login request.
  */
 String packageName;
 String selfClassName;

 /**
  * Applies the flipped isChecked to the checkbox of every CertEntry row, whether or not those
  * checkboxes are visible at the moment.
  */
 private void toggleSelectAll() {
  isChecked = !isChecked;
  int count = listContainer.getChildCount();
  for (int k = 0; k < count; ++k) {
   View visualView = listContainer.getChildAt(k);
   if (visualView.getTag() == null 
     || !(visualView.getTag() instanceof CertEntry )) {
    continue;
   }
   CheckBox mChkBtn = (CheckBox) visualView.findViewById(R.id.cert_item_checked);
   mChkBtn.setChecked(isChecked);
  }
 }
 
 /**
  * When the user is logged in, CertListLoadTask loads the list. Otherwise Login starts for a
  * result with action 1, and onActivityResult reopens CertList once the login holds.
  */
 final void checkLoginAndLoad() {
  if (Cache.isLoggedIn()) {
   new CertListLoadTask(this).execute();
  } else {
   Intent loginIntent = new Intent(this, Login.class);
   loginIntent.putExtra("action", 1);
   loginIntent.putExtra("pkg", packageName);
   loginIntent.putExtra("cls", selfClassName);
   startActivityForResult(loginIntent, 0);
  }
 }
 
 /**
  * Rebuilds the list from entrys. A non-empty list enables the edit, select-all and delete buttons
  * and shows the scroll view. A null or empty list disables those buttons, hides the progress bar
  * and shows the empty-state text. Each entry adds two children, a tagged row and a 1-pixel
  * divider, so entry i sits at child 2i; three entries give six children.
  */
 final void showCertList(List<CertEntry> entrys) {
  if (entrys != null && entrys.size() > 0) {
   progressHelper.setUserNum(0, entrys.size());
   editButton.setEnabled(true);
   selectAllButton.setEnabled(true);
   deleteButton.setEnabled(true);
   scrollView.setVisibility(View.VISIBLE);
   emptyView.setVisibility(View.GONE);
   // Clearing first means a reload replaces the rows instead of adding to them.
   listContainer.removeAllViews();
   for (CertEntry entry : entrys) {
    LayoutInflater factory = (LayoutInflater) this
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout) factory.inflate(
      R.layout.listitem_cert, null, true);
    view.setTag(entry);
    TextView mTitle = (TextView) view
      .findViewById(R.id.cert_item_title);
    TextView mTime = (TextView) view
      .findViewById(R.id.cert_item_download_time);
    CheckBox mChkBtn = (CheckBox) view.findViewById(R.id.cert_item_checked);
    // Rows built while in edit mode (editButton GONE) show their checkbox at once, so a reload
    // keeps the current mode.
    if (editButton.getVisibility() == View.GONE) {
     mChkBtn.setVisibility(View.VISIBLE);
    } else {
     mChkBtn.setVisibility(View.GONE); 
    }
    mTitle.setText(entry.title);
    mTime.setText(entry.time);
    listContainer.addView(view);
    view.setBackgroundResource(R.drawable.code_list_item_selector);
    
    LayoutInflater mFactory = (LayoutInflater) this
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    TextView mDivider = (TextView) mFactory.inflate(
      R.layout.divider_layout, null, false);
    mDivider.setHeight(1);
    listContainer.addView(mDivider);
    
    view.setOnClickListener(new CertListItemClickListener(this, entry));
   }
  } else {
   progressHelper.setUserNum(0, 0);
   editButton.setEnabled(false);
   selectAllButton.setEnabled(false);
   deleteButton.setEnabled(false);

   scrollView.setVisibility(View.GONE);
   emptyView.setVisibility(View.VISIBLE);
   progressBar.setVisibility(View.GONE);
   emptyText.setText(R.string.empty_cert); 
  }
 }
 
 /**
  * Puts the button bar back in normal mode, the reverse of the edit branch in onClick. It does not
  * hide the row checkboxes itself.
  */
 final void showNormalButtons() {
  editButton.setVisibility(View.VISIBLE);
  syncButton.setVisibility(View.VISIBLE);
  deleteButton.setVisibility(View.GONE);
  selectAllButton.setVisibility(View.GONE);
 }
  
 /**
  * Cache.hasPending() picks the outcome: true opens CertSyncList, and false runs CertListFetchTask
  * instead. Both callers check the login state first.
  */
 final void openSync() {
  if (Cache.hasPending()) {
   Intent i = new Intent(this, CertSyncList.class);
   startActivity(i);
  } else {
   new CertListFetchTask(this).execute(); 
  }
 }
 
 public final void showDeleteConfirm() {
  // The {num} placeholder gets getScanCount() minus getVersion(); for example, 5 and 2 give a
  // message containing 3.
  String dialogMessage = getString(R.string.delete_cert_msg).replace("{num}", 
    String.valueOf(Cache.getScanCount() - Cache.getVersion()));
  Builder builder = new Builder(this);
  builder.setTitle(R.string.dialog_title)
  .setMessage(dialogMessage)
  .setPositiveButton(R.string.continue_confirm,
    new CertListLoginListener(this))
  .setNegativeButton(R.string.cancel, 
    new CertListNeutralListener(this));
  builder.create().show();
 }
 
 /**
  * Handles only RESULT_OK. The "action" extra picks the step: 1 reopens CertList, 2 runs openSync
  * and 3 shows dialog 1, each only if the login state now holds. Any other action, including a
  * missing one read as -1, does nothing.
  */
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  if (resultCode == RESULT_OK) {
   int action = data.getIntExtra("action", -1); 
   switch(action) {
    case 1:
     if (Cache.isLoggedIn()) {
      Intent i = new Intent(this, CertList.class);
      startActivity(i);
     }
     break;
    case 2:
     if (Cache.isLoggedIn()) {
      openSync();
     }
     break;
    case 3:
     if (Cache.isLoggedIn()) {
      showDialog(1);
     }
     break;
    default:
     break;
   }
  }
 }

 @Override
 public void onClick(View source) {
  if (source.equals(editButton)) {
   editButton.setVisibility(View.GONE);
   syncButton.setVisibility(View.GONE);
   deleteButton.setVisibility(View.VISIBLE);
   selectAllButton.setVisibility(View.VISIBLE);
   int count = listContainer.getChildCount();
   for (int k=0; k<count; ++k) {
    View view = listContainer.getChildAt(k);
    if (view.getTag() == null || !(view.getTag() instanceof CertEntry)) {
     continue;
    }
    CheckBox mChkBtn = (CheckBox) view.findViewById(R.id.cert_item_checked);
    mChkBtn.setVisibility(View.VISIBLE);
   }
  } else if (source.equals(deleteButton)) {
   if (BarcodeUtils.isExternalStorageMounted()) {
    if (Cache.isLoggedIn()) {
     // Stops at the first checked row, since one is enough to choose dialog 1 over dialog 6.
     boolean hasSelected = false;
     int count = listContainer.getChildCount();
     for (int k=0; k<count; ++k) {
      View v = listContainer.getChildAt(k);
      if (v.getTag() == null || !(v.getTag() instanceof CertEntry)) {
       continue;
      }
      CheckBox mChkBtn = (CheckBox) v.findViewById(R.id.cert_item_checked);
      if (mChkBtn.isChecked()) {
       hasSelected = true;
       break;
      }
     }
     if (hasSelected) {
      showDialog(1); 
     } else {
      showDialog(6);
     }
    } else {
     Intent loginIntent = new Intent(this, Login.class);
     loginIntent.putExtra("action", 3);
     loginIntent.putExtra("pkg", packageName);
     loginIntent.putExtra("cls", selfClassName);
     startActivityForResult(loginIntent, 0);
    }
   } else {
    setToast(getString(R.string.notice_sd_card_unmounted), 2);
   }
  } else if (source.equals(selectAllButton)) {
   toggleSelectAll();
  } else if (source.equals(syncButton)) {
   if (BarcodeUtils.isExternalStorageMounted()) {
    if (Cache.isLoggedIn()) {
     openSync();
    } else {
     Intent loginIntent = new Intent(this, Login.class);
     loginIntent.putExtra("action", 2);
     loginIntent.putExtra("pkg", packageName);
     loginIntent.putExtra("cls", selfClassName);
     startActivityForResult(loginIntent, 0);
    }
   } else {
    setToast(getString(R.string.notice_sd_card_unmounted), 2);
   }
  } else if (source.equals(backButton)) {
   finish(); 
  }
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.cert_home_page);
  pageHelper = new CertDao(this);
  // Listens for "down_success_tag" broadcasts from the time the activity is created until it is destroyed.
  downloadReceiver = new CertListDownloadReceiver(this);
  IntentFilter filter = new IntentFilter();
  filter.addAction("down_success_tag");
  registerReceiver(downloadReceiver, filter);
  
  scrollView = (ScrollView) findViewById(R.id.cert_list_scrollview);
  listContainer = (LinearLayout) findViewById(R.id.cert_list);
  emptyView = (LinearLayout) findViewById(R.id.empty_view);
  emptyText = (TextView) findViewById(R.id.empty_text);
  progressBar = (ProgressBar) findViewById(R.id.progress_bar);
  editButton = (LinearLayout) findViewById(R.id.edit_button);
  deleteButton = (LinearLayout) findViewById(R.id.delete_button);
  selectAllButton = (LinearLayout) findViewById(R.id.select_all_button);
  syncButton = (LinearLayout) findViewById(R.id.sync_now_button);
  titleText = (TextView) findViewById(R.id.title_text); 
  backButton = (ImageButton) findViewById(R.id.back_button);
  backButton.setOnClickListener(this);
  dialogHelper = new DialogHelper(this);
  editButton.setOnClickListener(this);
  deleteButton.setOnClickListener(this);
  selectAllButton.setOnClickListener(this);
  syncButton.setOnClickListener(this);
  
  // Stays disabled until showCertList receives a non-empty list.
  editButton.setEnabled(false);
  titleText.setText(R.string.cert_home);
   
  packageName = getApplication().getPackageName();
  // Built from the application's package name, so with "com.cmcc.iot.barcode" it becomes
  // "com.cmcc.iot.barcode.CertList".
  selfClassName = packageName + "." + CertList.class.getSimpleName(); 
  progressHelper = new AppPreferences(this);
  
  // Runs last because the Login intent it may build reads packageName and selfClassName, which are
  // set just above.
  checkLoginAndLoad();
 }
 
 /**
  * Dialog 1 shows the sync tip with continue and cancel buttons. Dialog 6 tells the user that no
  * row is selected. Any other id returns null.
  */
 @Override
 protected Dialog onCreateDialog(int id) {
  switch (id) {
   case 1:
    return new Builder(this)
    .setTitle(R.string.tip_title)
    .setMessage(R.string.sync_tip)
    .setPositiveButton(R.string.continue_confirm,
      new CertListSyncDialogListener(this))
    .setNegativeButton(R.string.cancel,
      new CertListCancelListener(this))
    .create();
   case 6:
    return new Builder(this)
    .setTitle(R.string.tip_title)
    .setMessage(R.string.delete_no_cert_msg)
    .setPositiveButton(R.string.continue_confirm,
      new CertListDismissListener(this))
    .create();
   default:
    break;
  }
  return null;
 }
 
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  // In edit mode (editButton not visible), Back leaves edit mode instead of closing the screen.
  // With storage mounted it restores the normal buttons and reloads the list; otherwise it only
  // shows a toast. Returning false without calling super.onKeyDown skips the default back
  // handling.
  if (keyCode == KeyEvent.KEYCODE_BACK && editButton.getVisibility() != View.VISIBLE) {
   if (BarcodeUtils.isExternalStorageMounted()) {
    // Restoring the buttons before the reload means that rows rebuilt by showCertList come back
    // with their checkboxes hidden.
    showNormalButtons();
    new CertListLoadTask(this).execute();
   } else {
    setToast(getString(R.string.notice_sd_card_unmounted), 2);
   }
   return false;
  }
  return super.onKeyDown(keyCode, event);
 }
 
 @Override
 protected void onResume() {
  super.onResume();
 }

 @Override
 protected void onDestroy() {
  // Pairs with the registerReceiver call in onCreate.
  unregisterReceiver(downloadReceiver);
  super.onDestroy();
 }
}
