/*
 * Handles a tap on a saved item in the file list. When the select button is visible the tap opens
 * the item by the mode given at construction: mode 1 opens the code result screen for the code
 * stored after a marker, mode 2 opens the web screen with the stored text, and any other mode
 * opens the file viewer if external storage is mounted. Otherwise the tap toggles the row's check
 * box.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.model.OrderInfo;

final class ListItemClickListener
  implements View.OnClickListener
{
  final LocalFileList activity;
  int mode = 0;
  OrderInfo item;

  public ListItemClickListener(LocalFileList activity, OrderInfo item, int mode)
  {
    this.activity = activity;
    this.item = item;
    this.mode = mode;
  }

  public final void onClick(View view)
  {
    // Outside of selection mode the item is opened, otherwise its check box is toggled
    if (this.activity.selectButton.getVisibility() == View.VISIBLE)
    {
      try
      {
        if (this.mode == 1)
        {
          Intent intent = new Intent(this.activity, LocalCodeResult.class);
          intent.addFlags(67108864);
          Bundle bundle = new Bundle();
          bundle.putBoolean("type", false);
          // Takes the text after the first "CMBAR" in the stored content; without that marker the
          // index throws and the catch below silently drops the tap.
          bundle.putString("code", this.item.status.split("CMBAR")[1]);
          bundle.putBoolean("isScan", false);
          bundle.putBoolean("isSaveFile", true);
          bundle.putString("delfilename", this.item.id);
          this.activity.Cache.bitmap = null;
          this.activity.Cache.setScanType(CodeType.PROCODE);
          intent.putExtras(bundle);
          this.activity.startActivity(intent);
        }
        else if (this.mode == 2)
        {
          Intent intent = new Intent(this.activity, WebActivity.class);
          intent.addFlags(67108864);
          Bundle bundle = new Bundle();
          bundle.putBoolean("type", true);
          bundle.putString("code", this.item.status);
          bundle.putBoolean("isScan", true);
          intent.putExtras(bundle);
          this.activity.startActivity(intent);
        }
        else if (BarcodeUtils.isExternalStorageMounted())
        {
          Intent intent = new Intent(this.activity, LocalFileShow.class);
          intent.addFlags(67108864);
          intent.putExtra("data", this.item);
          this.activity.startActivityForResult(intent, 0);
        }
        else
        {
          this.activity.setToast(this.activity.getString(R.string.sdcard_unavailable), 2);
        }
      }
      catch (Exception e)
      {
      }
      return;
    }
    // The check box is looked up inside the tapped row view, so the row layout must contain
    // R.id.select_file.
    CheckBox checkBox = (CheckBox)view.findViewById(R.id.select_file);
    boolean checked = !checkBox.isChecked();
    checkBox.setChecked(checked);
  }
}
