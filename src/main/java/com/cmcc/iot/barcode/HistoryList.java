/*
 * Shows two tabs of history: online scan records (BarcodeItem) and locally generated codes
 * (CertDetail). Each tab has its own ScrollView around a LinearLayout of inflated rows, and a
 * loading panel that also shows the empty message. Loads start a worker thread with a Handler made
 * on the main thread, and showOnlineList and showLocalList build the rows from the list they are
 * given. The onlineMode flag decides which container the edit, select-all, check, hide and delete
 * helpers walk. Those helpers find record rows by their tag type. Edit mode is marked by the
 * delete button being visible, and the back key checks that.
 */
package com.cmcc.iot.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.database.EncodeDao;
import com.cmcc.iot.barcode.database.HistoryDao;
import com.cmcc.iot.barcode.model.BarcodeItem;
import com.cmcc.iot.barcode.model.CertDetail;

import java.util.List;

public class HistoryList extends BaseActivity implements View.OnClickListener {

  // 屏幕布局控件
  ImageButton backButton;
  ImageButton editButton;
  ImageButton deleteButton;
  /**
   * Sits inside actionBar, so it can only be pressed while edit mode shows that bar.
   */
  LinearLayout selectAllButton;
  TextView titleView;

  RadioGroup tabGroup;
  RadioButton onlineTab;
  RadioButton localTab;

  /**
   * Tab clicks keep exactly one of these visible, under the active tab.
   */
  LinearLayout onlineIndicator;
  LinearLayout localIndicator;

  ScrollView onlineScroll;
  ScrollView localScroll;

  /**
   * Reused for two states: spinner plus loading text while a load runs, or hidden spinner plus
   * empty text when a load returns no items.
   */
  LinearLayout onlineLoading;
  LinearLayout localLoading;

  TextView onlineStatus;
  TextView localStatus;

  ProgressBar onlineProgress;
  ProgressBar localProgress;

  LinearLayout onlineContainer;
  LinearLayout localContainer;

  LinearLayout actionBar;

  // 功能组件
  HistoryDao onlineRemover;
  EncodeDao localRemover;
  ScanResultParser formatter;

  // 状态标志
  boolean cleared;
  boolean pendingFlag;

  /**
   * showOnlineList and showLocalList append a "more" row only when pageCount > pageIndex + 1. For
   * example, pageCount 3 with pageIndex 1 gives 3 > 2, so the row appears; with pageIndex 2 it
   * does not.
   */
  int pageCount;
  int pageIndex;
  int pageSize;

  /**
   * Set by the show methods. showCheckBoxes refuses to enter edit mode while the flag for the
   * active tab is false.
   */
  boolean hasOnlineItems;
  boolean hasLocalItems;

  // true=在线记录模式, false=本地记录模式
  boolean onlineMode;

  int selectedCount;
  int checkedCount;
  int pendingCount;

  // 记录历史记录列表中的 CheckBox 是否全选了
  boolean allSelected;

  /**
   * onlineMode starts true, so the online tab is active first, matching onCreate, which loads only
   * the online list.
   */
  public HistoryList() {
    this.cleared = false;
    this.pendingFlag = false;
    this.pageCount = 0;
    this.pageIndex = 0;
    this.pageSize = 20;
    this.hasOnlineItems = false;
    this.hasLocalItems = false;
    this.onlineMode = true;
    this.selectedCount = 0;
    this.checkedCount = 0;
    this.pendingCount = 0;
    this.allSelected = false;
  }

  /**
   * 进入编辑模式：隐藏编辑按钮，显示删除按钮、底部操作栏以及各条记录的 CheckBox
   */
  private void showCheckBoxes() {
    // 检查是否有记录：在线模式检查在线记录，本地模式检查本地记录
    boolean hasItems = onlineMode ? hasOnlineItems : hasLocalItems;
    // With no records on the active tab the buttons are left untouched, so edit mode is never
    // entered.
    if (!hasItems) {
      return;
    }
    editButton.setVisibility(View.GONE);
    deleteButton.setVisibility(View.VISIBLE);
    actionBar.setVisibility(View.VISIBLE);
    // Reset so the first select-all press after entering edit mode flips it to true and checks
    // every row.
    allSelected = false;
    // 遍历容器的所有孩子
    int count = onlineMode ? onlineContainer.getChildCount()
        : localContainer.getChildCount();
    for (int i = 0; i < count; ++i) {
      if (onlineMode) {
        // 取得孩子
        View child = onlineContainer.getChildAt(i);
        // Only record rows carry a BarcodeItem tag. Split lines and the "more" row have no tag, so
        // they are skipped and never searched for a CheckBox.
        if (child.getTag() != null && child.getTag() instanceof BarcodeItem) {
          // 取得里面的CheckBox
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          // Only visibility changes; any checked state left from before stays as it was.
          cb.setVisibility(View.VISIBLE);
        }
      } else {
        View child = localContainer.getChildAt(i);
        if (child.getTag() != null && child.getTag() instanceof CertDetail) {
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          cb.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /***
   * 全选或取消全选历史记录列表中所有的 CheckBox
   */
  private void toggleSelectAll() {
    allSelected = !allSelected;// 表明当前是否全选了。是的话，点击一下就取消全选，否则就全选
    int count = onlineMode ? onlineContainer.getChildCount()
        : localContainer.getChildCount();
    // 遍历容器的所有孩子
    for (int i = 0; i < count; i++) {
      if (onlineMode) {
        // 取得孩子
        View child = onlineContainer.getChildAt(i);
        if (child.getTag() != null && child.getTag() instanceof BarcodeItem) {
          // 取得里面的CheckBox
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          // Every record box gets the same value, overwriting manual picks. With two of five
          // checked and allSelected false before the press, all five end up checked.
          cb.setChecked(allSelected);
        }
      } else {
        // 取得孩子
        View child = localContainer.getChildAt(i);
        if (child.getTag() != null && child.getTag() instanceof CertDetail) {
          // 取得里面的CheckBox
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          cb.setChecked(allSelected);
        }
      }
    }
  }

  /**
   * 判断有没有历史记录被选中
   */
  private boolean hasCheckedItem() {
    // Stops at the first checked record row, and returns false for an empty container or a
    // container holding only untagged rows.
    int count = onlineMode ? onlineContainer.getChildCount()
        : localContainer.getChildCount();
    for (int i = 0; i < count; i++) {
      if (onlineMode) {
        // 取得孩子
        View child = onlineContainer.getChildAt(i);
        if (child.getTag() != null && child.getTag() instanceof BarcodeItem) {
          // 取得里面的CheckBox
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          if (cb.isChecked()) {
            // 如果选中了就返回true
            return true;
          }
        }
      } else {
        // 取得孩子
        View child = localContainer.getChildAt(i);
        if (child.getTag() != null && child.getTag() instanceof CertDetail) {
          // 取得里面的CheckBox
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          if (cb.isChecked()) {
            // 如果选中了就返回true
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * 加载本地二维码历史记录
   */
  private void loadLocalList() {
    // The old list is hidden and the loading panel shown before the thread starts, so stale rows
    // are not visible during the load.
    localScroll.setVisibility(View.GONE);
    localLoading.setVisibility(View.VISIBLE);
    localProgress.setVisibility(View.VISIBLE);
    localStatus.setText(R.string.loading);
    // Handler(Callback) binds to the calling thread's Looper. Here that is the main thread, so the
    // callback can touch views.
    Handler handler = new Handler(new HistoryUpdateCallback(this));
    PageLoadThread thread = new PageLoadThread(this, handler);
    thread.start();
  }

  /**
   * 加载在线二维码消息
   */
  public final void loadOnlineList() {
    // Public and also called from onActivityResult to reload after a change elsewhere.
    onlineScroll.setVisibility(View.GONE);
    onlineLoading.setVisibility(View.VISIBLE);
    onlineProgress.setVisibility(View.VISIBLE);
    onlineStatus.setText(R.string.loading);
    Handler handler = new Handler(new HistoryListCallback(this));
    HistoryLoaderThread thread = new HistoryLoaderThread(this, handler);
    thread.start();
  }

  // 显示列表中所有的二维码信息
  @SuppressWarnings("deprecation")
  final void showOnlineList(List<BarcodeItem> items) {
    // For null or empty input the rows already in the container are not removed, only hidden, and
    // the loading panel shows the empty text.
    if (items == null || items.size() <= 0) {
      hasOnlineItems = false;
      onlineScroll.setVisibility(View.GONE);
      onlineLoading.setVisibility(View.VISIBLE);
      onlineProgress.setVisibility(View.GONE);
      onlineStatus.setText(R.string.empty);
      return;
    }
    hasOnlineItems = true;
    // cleared is false from the constructor and is only set to false here, so every call with
    // items empties the container before adding rows.
    if (!cleared) {
      onlineContainer.removeAllViews();
      cleared = false;
    }
    onlineScroll.setVisibility(View.VISIBLE);
    onlineLoading.setVisibility(View.GONE);
    for (BarcodeItem item : items) {
      int type = item.type;
      // 生成一条二维码信息视图
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      LinearLayout rowView = (LinearLayout) inflater.inflate(
          R.layout.widget_card_record_item, null, true);
      // The tag is what the edit helpers use to tell record rows from dividers, and what
      // deleteChecked reads the id from.
      rowView.setTag(item);
      TextView title = (TextView) rowView.findViewById(R.id.record_title);
      TextView subject = (TextView) rowView.findViewById(R.id.record_subject);
      TextView date = (TextView) rowView.findViewById(R.id.record_date);
      // Text depends on type. Types 6, 8 and 9 show the rebuilt name; 10 and 11 show the raw code;
      // 14 shows the raw name. Any other type shows the rebuilt code with a label from detectType,
      // which uses mode 2 for type 6 and mode 0 otherwise.
      if (type == 6) {
        title.setText(formatter.rebuildText(item.name));
        subject.setText(formatter.getTypeLabel(ScanResultParser.detectType(item.code, 2)));
      } else if (type == 8) {
        title.setText(formatter.rebuildText(item.name));
        subject.setText(R.string.pay_type);
      } else if (type == 9) {
        title.setText(formatter.rebuildText(item.name));
        subject.setText(R.string.cbc_type);
      } else if (type == 10) {
        title.setText(item.code);
        subject.setText(R.string.coupon_type);
      } else if (type == 11) {
        title.setText(item.code);
        subject.setText(R.string.member_type);
      } else if (type == 14) {
        title.setText(item.name);
        subject.setText(R.string.smart_title);
      } else {
        title.setText(formatter.rebuildText(item.code));
        subject.setText(formatter.getTypeLabel(ScanResultParser.detectType(item.code, 0)));
      }
      date.setText(item.time);
      rowView.setBackgroundResource(R.drawable.widget_card_selector);
      // 添加一层二维码信息视图
      onlineContainer.addView(rowView);
      // 添加一条分隔线
      TextView v = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
          .inflate(R.layout.widget_mainscreen_splitline, null, false);
      // Makes the inflated split line a one-pixel divider.
      v.setHeight(1);
      onlineContainer.addView(v);
      // 为二维码项设置点击事件
      if (type == 7) {
        rowView.setOnClickListener(new HistoryItemClickListener(this, item, 4));
      } else if (type == 10) {
        rowView.setOnClickListener(new HistoryItemClickListener(this, item, 3));
      } else if (type == 6) {
        rowView.setOnClickListener(new HistoryItemClickListener(this, item, 2));
      } else if (type == 8
          || type == 9) {
        rowView.setOnClickListener(new HistoryItemClickListener(this, item, 1));
      } else if (type == 11) {
        rowView
            .setOnClickListener(new HistoryItemClickListener(this, item, 11));
      } else if (type == 14) {
        rowView
            .setOnClickListener(new HistoryItemClickListener(this, item, 14));
      } else {
        rowView.setOnClickListener(new HistoryItemClickListener(this, item, 0));
      }
    }
    if (pageCount > pageIndex + 1) {
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      LinearLayout rowView = (LinearLayout) inflater.inflate(
          R.layout.widget_card_record_more, null, true);
      onlineContainer.addView(rowView);
      TextView v = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
          .inflate(R.layout.widget_mainscreen_splitline, null, false);
      v.setHeight(1);
      onlineContainer.addView(v);
      // The listener is handed both the "more" row and its divider line.
      rowView.setOnClickListener(new HistoryDeleteListener(this, rowView, v));
      return;
    }
  }

  /**
   * 刷新本地已经生成的二维码列表
   */
  public final void refreshLocalList() {
    // Public entry point that reruns the whole local load, spinner included.
    loadLocalList();
  }

  // 显示二维码列表的内容在页面的滚动列表上面
  @SuppressWarnings("deprecation")
  final void showLocalList(List<CertDetail> items) {
    if (items == null || items.size() <= 0) {
      hasLocalItems = false;
      localScroll.setVisibility(View.GONE);
      localLoading.setVisibility(View.VISIBLE);
      localProgress.setVisibility(View.GONE);
      localStatus.setText(R.string.empty);
      return;
    }
    hasLocalItems = true;
    if (!cleared) {
      localContainer.removeAllViews();
      cleared = false;
    }
    localScroll.setVisibility(View.VISIBLE);
    localLoading.setVisibility(View.GONE);
    for (CertDetail item : items) {
      // 生成一条二维码信息视图
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      LinearLayout rowView = (LinearLayout) inflater.inflate(
          R.layout.widget_card_record_item, null, true);
      rowView.setTag(item);

      TextView title = (TextView) rowView.findViewById(R.id.record_title);
      TextView subject = (TextView) rowView.findViewById(R.id.record_subject);
      TextView date = (TextView) rowView.findViewById(R.id.record_date);
      // The record's subject is used as the row title.
      title.setText(formatter.rebuildText(item.subject));
      // 设置编码的类型
      String type = item.validFrom;
      if (type.equals("card")) {
        type = "名片制码";
      } else if (type.equals("sms")) {
        type = "短信制码";
      } else if (type.equals("email")) {
        type = "邮件制码";
      } else if (type.equals("text")) {
        type = "文本制码";
      } else if (type.equals("dial")) {
        type = "拨号制码";
      } else if (type.equals("url")) {
        type = "网址制码";
      } else {
        type = "文本制码";
      }
      subject.setText(type);
      // The issuer field fills the date slot of the row.
      date.setText(item.issuer);
      rowView.setBackgroundResource(R.drawable.widget_card_selector);
      // 添加一层二维码信息视图
      localContainer.addView(rowView);
      // 添加一条分隔线
      TextView v = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
          .inflate(R.layout.widget_mainscreen_splitline, null, false);
      v.setHeight(1);
      localContainer.addView(v);
      rowView.setOnClickListener(new HistoryQrClickListener(this, item));
    }

    if (pageCount > pageIndex + 1) {
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      LinearLayout rowView = (LinearLayout) inflater.inflate(
          R.layout.widget_card_record_more, null, true);
      localContainer.addView(rowView);
      TextView v = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
          .inflate(R.layout.widget_mainscreen_splitline, null, false);
      v.setHeight(1);
      localContainer.addView(v);
      rowView.setOnClickListener(new HistoryClearListener(this, rowView, v));
    }
  }

  /**
   * 退出编辑模式并button样式显示
   */
  final void exitEditMode() {
    // Checkboxes are left as they are. Callers that need them gone, such as the tab switches and
    // the back key, also call hideCheckBoxes.
    editButton.setVisibility(View.VISIBLE);
    deleteButton.setVisibility(View.GONE);
    actionBar.setVisibility(View.GONE);
  };

  /**
   * 隐藏列表所有的CheckBox
   */
  final void hideCheckBoxes() {
    // Walks the container of the current onlineMode, so it must run before onlineMode is switched.
    // It also unchecks every box, so the next edit session starts with nothing selected.
    int count = onlineMode ? onlineContainer.getChildCount()
        : localContainer.getChildCount();
    // 遍历容器的所有孩子
    for (int i = 0; i < count; i++) {
      if (onlineMode) {
        // 取得孩子
        View child = onlineContainer.getChildAt(i);
        if (child.getTag() != null && child.getTag() instanceof BarcodeItem) {
          // 取得里面的CheckBox
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          cb.setChecked(false);
          cb.setVisibility(View.GONE);
        }
      } else {
        View child = localContainer.getChildAt(i);
        if (child.getTag() != null && child.getTag() instanceof CertDetail) {
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          cb.setChecked(false);
          cb.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * 删除被选中的记录
   */
  final void deleteChecked() {
    // itemIds is recreated for each child, so every checked row leads to its own deleteByIds call
    // with a single id. For example, checked ids 3 and 7 give deleteByIds("3") and then
    // deleteByIds("7"). Only stored records are deleted here; the rows stay in the container until
    // a reload.
    int count = onlineMode ? onlineContainer.getChildCount()
        : localContainer.getChildCount();
    for (int i = 0; i < count; i++) {
      if (onlineMode) {
        // 取得孩子
        View child = onlineContainer.getChildAt(i);
        String itemIds = "";
        if (child.getTag() != null && child.getTag() instanceof BarcodeItem) {
          // 取得里面的CheckBox
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          // 判断是否有被选中的
          if (cb.isChecked()) {
            BarcodeItem item = (BarcodeItem) child.getTag();
            itemIds = itemIds + (itemIds == "" ? item.id : "," + item.id);
          }
        }
        if (itemIds.length() > 0) {
          // 有选中的就删掉
          onlineRemover.deleteByIds(itemIds);
        }
      } else {
        // 取得孩子
        View child = localContainer.getChildAt(i);
        String itemIds = "";
        if (child.getTag() != null && child.getTag() instanceof CertDetail) {
          // 取得里面的CheckBox
          CheckBox cb = (CheckBox) child
              .findViewById(R.id.card_record_checkbox);
          // 判断是否有被选中的
          if (cb.isChecked()) {
            CertDetail item = (CertDetail) child.getTag();
            itemIds = itemIds + (itemIds == "" ? item.id : "," + item.id);
          }
        }
        if (itemIds.length() > 0) {
          // 有选中的就删掉
          localRemover.deleteByIds(itemIds);
        }
      }
    }
  }

  // 在其它活动中设置完了要返回的数据，就调用此函数来通知系统然后返回到startActivityForResult的那个页面
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any request code counts, and the online list is reloaded even when the local tab is active.
    super.onActivityResult(requestCode, resultCode, data);
    // 如果处理成功，则退出编辑模式并重新加载在线列表
    if (resultCode == Activity.RESULT_OK) {
      exitEditMode();
      loadOnlineList();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.equals(editButton)) {
      // Logs the online row count on every edit press, whichever tab is active.
      Log.v("cm_barcode", "ll_list.getChildCount()====>"
          + onlineContainer.getChildCount());
      showCheckBoxes();
    } else if (v.equals(deleteButton)) {
      // Dialog 1 asks to confirm deletion when at least one row is checked; dialog 6 is shown when
      // nothing is checked.
      if (hasCheckedItem()) {
        showDialog(1);
        return;
      }
      showDialog(6);
    } else if (v.equals(selectAllButton)) {
      toggleSelectAll();
    } else if (v.equals(backButton)) {
      finish();
    } else if (v.equals(onlineTab)) {
      // Edit mode is left and the old tab's boxes are hidden before onlineMode changes, because
      // hideCheckBoxes picks its container from onlineMode.
      exitEditMode();
      hideCheckBoxes();
      onlineMode = true;
      onlineIndicator.setVisibility(View.VISIBLE);
      localIndicator.setVisibility(View.INVISIBLE);
      // Existing rows are kept when returning to a tab. A load only happens while the container is
      // still empty, which includes after an empty result.
      if (onlineContainer.getChildCount() == 0) {
        loadOnlineList();
      }
      // Runs on every tab switch, not just when a load was started.
      new HistoryCountTask(this).execute();
    } else if (v.equals(localTab)) {
      exitEditMode();
      hideCheckBoxes();
      onlineMode = false;
      onlineIndicator.setVisibility(View.INVISIBLE);
      localIndicator.setVisibility(View.VISIBLE);
      if (localContainer.getChildCount() == 0) {
        loadLocalList();
      }
      new HistoryCountTask(this).execute();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The DAOs are created before the layout, so they exist before any delete can be triggered.
    this.onlineRemover = new HistoryDao(this);
    this.localRemover = new EncodeDao(this);
    setContentView(R.layout.activity_cards_list);
    backButton = (ImageButton) findViewById(R.id.back_page1);
    onlineScroll = (ScrollView) findViewById(R.id.online_sv_list);
    localScroll = (ScrollView) findViewById(R.id.local_sv_list);
    onlineContainer = (LinearLayout) findViewById(R.id.online_ll_list);
    localContainer = (LinearLayout) findViewById(R.id.local_ll_list);
    onlineLoading = (LinearLayout) findViewById(R.id.online_ll_loading);
    localLoading = (LinearLayout) findViewById(R.id.local_ll_loading);
    onlineStatus = (TextView) findViewById(R.id.online_loading_status);
    localStatus = (TextView) findViewById(R.id.local_loading_status);
    onlineProgress = (ProgressBar) findViewById(R.id.online_loading_bar);
    localProgress = (ProgressBar) findViewById(R.id.local_loading_bar);
    editButton = (ImageButton) findViewById(R.id.top_btn_edit);
    deleteButton = (ImageButton) findViewById(R.id.top_btn_delete);
    selectAllButton = (LinearLayout) findViewById(R.id.bottom_checkall_ll);
    titleView = (TextView) findViewById(R.id.title);
    actionBar = (LinearLayout) findViewById(R.id.delete_layout_bottom);
    onlineIndicator = (LinearLayout) findViewById(R.id.online_style_indicator);
    localIndicator = (LinearLayout) findViewById(R.id.local_style_indicator);
    tabGroup = (RadioGroup) findViewById(R.id.style_group);
    onlineTab = (RadioButton) findViewById(R.id.online_style_btn);
    localTab = (RadioButton) findViewById(R.id.local_style_btn);
    // formatter must be set before loadOnlineList, because showOnlineList uses it to build row
    // text.
    formatter = new ScanResultParser(this);
    backButton.setOnClickListener(this);
    editButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    selectAllButton.setOnClickListener(this);
    onlineTab.setOnClickListener(this);
    localTab.setOnClickListener(this);
    editButton.setVisibility(View.VISIBLE);
    deleteButton.setVisibility(View.GONE);
    actionBar.setVisibility(View.GONE);
    loadOnlineList();
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // Only ids 6 and 1 build a dialog; any other id returns null.
    Dialog dialog = null;
    switch (id) {
    // Id 6 has only an OK button, handled by HistoryCancelListener.
    case 6:
      return new AlertDialog.Builder(this)
          .setTitle(R.string.dialog_title)
          .setMessage(R.string.delete_title)
          .setPositiveButton(R.string.btn_ok,
              new HistoryCancelListener(this)).create();
    // Id 1 offers OK through HistoryConfirmListener and Cancel through HistoryNoopListener.
    case 1:
      return new AlertDialog.Builder(this)
          .setTitle(R.string.dialog_title)
          .setMessage(R.string.delete_content)
          .setPositiveButton(R.string.btn_ok,
              new HistoryConfirmListener(this))
          .setNegativeButton(R.string.btn_cancel,
              new HistoryNoopListener(this)).create();
    }
    return dialog;
  }

  /**
   * 编辑状态下按返回键，即退出编辑状态去掉check box显示
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key code 4 is KEYCODE_BACK. While the delete button is visible, back only leaves edit mode
    // and clears the boxes, and the activity stays open.
    if (keyCode == 4 && deleteButton.getVisibility() == View.VISIBLE) {
      exitEditMode();
      hideCheckBoxes();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    // Each resume on the local tab reloads the local list. The online list is reloaded only from
    // onActivityResult or when its tab is empty.
    super.onResume();
    if (!onlineMode) {
      loadLocalList();
    }
    new HistoryCountTask(this).execute();
  }
}
