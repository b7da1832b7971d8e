/*
 * Shows one scan record, passed as the BarcodeItem extra "obj": a type row, a save-time row, then
 * rows that the formatter builds from the code content, each followed by a divider. Delete opens
 * dialog 1; deleteRecord removes the record through HistoryDao, sets changed and leaves through
 * finishWithResult. That method sets RESULT_OK only after a change, and the back key also goes
 * through it. Save stores the code through BarcodePrinter, and share mails either the raw code or
 * its rebuilt text.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodePrinter;
import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.database.HistoryDao;
import com.cmcc.iot.barcode.model.BarcodeItem;

public class HistoryShow extends BaseActivity implements View.OnClickListener {
  
  /**
   * Read from the "obj" extra in onCreate. It must be present, because populateDetails reads
   * item.code straight away.
   */
  BarcodeItem item;
  
  LinearLayout detailContainer;
  LinearLayout deleteButton;
  LinearLayout saveButton; 
  LinearLayout shareButton;
  ImageButton backButton;
  
  TextView titleView;
  TextView firstLineView;
  TextView secondLineView;
  
  /**
   * Set only by deleteRecord; it decides whether finishWithResult reports RESULT_OK.
   */
  boolean changed;  
  ScanResultParser formatter;  
  AppPreferences settingsStore;
  
  /**
   * One shared params object (full width, wrap height) is applied to every detail row.
   */
  private ViewGroup.LayoutParams rowLayoutParams;

  public HistoryShow() {
    this.changed = false;
  }

  /**
   * 显示出历史条目
   */
  private void populateDetails() {
    // Content rows are built with detectType mode 1, while save uses mode 0 and the type row uses
    // typeFromCode on the stored type.
    View[] items = formatter.buildRowViews(item.code, 
        ScanResultParser.detectType(item.code, 1));
    
    // 类型与保存时间
    for (int i = 0; i <= 1; i++) {
      LayoutInflater inflater = (LayoutInflater) 
          getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      LinearLayout rowView = (LinearLayout) inflater.inflate(
          R.layout.widget_mainscreen_item, null, true);
      
      rowView.setLayoutParams(this.rowLayoutParams);
      rowView.setMinimumHeight(
          (int)getResources().getDimension(R.dimen.list_item_height));
      
      TextView label = (TextView) rowView.findViewById(R.id.mainscreen_info_label);
      rowView.setBackgroundResource(R.drawable.widget_card_selector);
      if (i == 0) {
        label.setText(getString(R.string.show_type) + formatter.getTypeLabel(
            ScanResultParser.typeFromCode(item.type)));
      } else {
        label.setText(getString(R.string.save_time) + item.time);
      }
      
      this.detailContainer.addView(rowView);
      TextView v = (TextView) ((LayoutInflater) getSystemService(
          Context.LAYOUT_INFLATER_SERVICE)).inflate(
              R.layout.widget_mainscreen_splitline, null, false);
      v.setHeight(1);
      this.detailContainer.addView(v);
    }
    
    // 二维码内容
    for (int i = 0; i < items.length; i++) {
      View rowView = items[i];
      rowView.setLayoutParams(this.rowLayoutParams);
      rowView.setMinimumHeight(
          (int)getResources().getDimension(R.dimen.list_item_height));
      rowView.setBackgroundResource(R.drawable.widget_card_selector);
      
      detailContainer.addView(rowView);      
      TextView splitLine = (TextView) ((LayoutInflater) getSystemService(
          Context.LAYOUT_INFLATER_SERVICE)).inflate(
              R.layout.widget_mainscreen_splitline, null, false);
      splitLine.setHeight(1);
      this.detailContainer.addView(splitLine);
    }    
  }
  
  /**
   * 结束页面，记录有变动时返回 RESULT_OK
   */
  private void finishWithResult() {
    // Without a change no result is set, so the caller gets the default cancelled result.
    if (this.changed) {
      this.setResult(RESULT_OK, new Intent(this, LocalFileList.class));
    }
    this.finish();
  }
  
  /**
   * 删除该扫码记录
   */
  final void deleteRecord() {
    // changed is set before finishing, so finishWithResult reports RESULT_OK. The single id is
    // passed as text to deleteByIds.
    this.changed = true;
    HistoryDao db = new HistoryDao(this);
    db.deleteByIds(String.valueOf(this.item.id));
    this.finishWithResult();
  }

  /**
   * 点击相关按钮触发的事件
   */
  @Override
  public void onClick(View v) {
    if (v.equals(deleteButton)) {
      this.showDialog(1);
    } else if (v.equals(saveButton)) {
      // saveCode returns 1 for success, 0 for failure and 2 for duplicate, each with its own
      // toast. Any other value shows nothing.
      int type1 = BarcodeUtils.encodeType(ScanResultParser.detectType(item.code, 0), 0);
      int result = BarcodePrinter.saveCode(this, item.code, item.code, 
          type1, settingsStore);      
      if (result == 1) {
        this.setToast(getString(R.string.save_success), 0);
      } else if (result == 0) {
        this.setToast(getString(R.string.save_fail), 2);
      } else if (result == 2) {
        this.setToast(getString(R.string.save_duplicate), 1);
      }
    } else if (v.equals(shareButton)) {
      BarcodeType qrType = ScanResultParser.typeFromCode(item.type);
      // URL records are shared as the raw code; every other type is shared as the rebuilt text.
      String text = qrType.equals(BarcodeType.URL) ? 
          item.code : formatter.rebuildText(item.code);
      BarcodeUtils.sendMail(getString(R.string.share_type_common), text, this);
    } else if (v.equals(backButton)) {
      finish();
    }
  }

  /**
   * 创建页面与数据
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.formatter = new ScanResultParser(this);
    this.setContentView(R.layout.activity_cards_record_detail);
     
    this.rowLayoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    Intent intent = getIntent();
    // The record arrives as a Serializable extra under the key "obj".
    item = (BarcodeItem) intent.getSerializableExtra("obj");
    settingsStore = new AppPreferences(this);
    
    backButton = (ImageButton) findViewById(R.id.detail_back_btn);
    titleView = (TextView) findViewById(R.id.title);
    firstLineView = (TextView) findViewById(R.id.savetime);
    secondLineView = (TextView) findViewById(R.id.getmailet);
    detailContainer = (LinearLayout) findViewById(R.id.online_ll_list);
    
    deleteButton = (LinearLayout) findViewById(R.id.top_btn_delete);
    saveButton = (LinearLayout) findViewById(R.id.top_btn_save);
    shareButton = (LinearLayout) findViewById(R.id.top_btn_share);
    
    backButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    
    titleView.setText(R.string.show_title);
    // Called last, because it needs formatter, rowLayoutParams, item and detailContainer, which
    // are all set above.
    this.populateDetails();
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    // Only id 1 builds a dialog; any other id returns null.
    switch (id) {
        case 1:
          return new AlertDialog.Builder(this)
              .setTitle(R.string.dialog_title)
              .setMessage(R.string.record_delete)
              .setPositiveButton(R.string.btn_ok, new HistoryShowConfirmListener(this))
              .setNegativeButton(R.string.btn_cancel, new HistoryShowCancelListener(this))
              .create();
    }
    return dialog;
  }

  /**
   * 点击返回键执行的操作
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes through finishWithResult so a deletion is still reported; super is not called.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.finishWithResult();
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
