package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.model.OrderInfo;

/**
 * mode picks the target. 1 opens LocalCodeResult and 2 opens WebActivity. Anything else opens
 * LocalFileShow when external storage is mounted.
 */
final class ListItemClickListener
  implements View.OnClickListener
{
  final LocalFileList activity;
  int mode = 0;
  OrderInfo item;

  public ListItemClickListener(LocalFileList paramLocalFileList, OrderInfo paramOrderInfo, int paramInt)
  {
    this.activity = paramLocalFileList;
    this.item = paramOrderInfo;
    this.mode = paramInt;
  }

  public final void onClick(View paramView)
  {
    // Outside of selection mode the item is opened, otherwise its check box is toggled
    if (this.activity.selectButton.getVisibility() == View.VISIBLE)
    {
      try
      {
        if (this.mode == 1)
        {
          Intent localIntent2 = new Intent(this.activity, LocalCodeResult.class);
          localIntent2.addFlags(67108864);
          Bundle localBundle3 = new Bundle();
          localBundle3.putBoolean("type", false);
          // The code is the segment after the first "CMBAR". Without that marker the index throws,
          // and the catch leaves the click with no effect.
          localBundle3.putString("code", this.item.status.split("CMBAR")[1]);
          localBundle3.putBoolean("isScan", false);
          localBundle3.putBoolean("isSaveFile", true);
          localBundle3.putString("delfilename", this.item.id);
          // The cached item is cleared and the code type set to PROCODE before the result screen
          // starts.
          this.activity.Cache.bitmap = null;
          this.activity.Cache.setScanType(CodeType.PROCODE);
          localIntent2.putExtras(localBundle3);
          this.activity.startActivity(localIntent2);
        }
        else if (this.mode == 2)
        {
          Intent localIntent1 = new Intent(this.activity, WebActivity.class);
          localIntent1.addFlags(67108864);
          Bundle localBundle2 = new Bundle();
          localBundle2.putBoolean("type", true);
          localBundle2.putString("code", this.item.status);
          localBundle2.putBoolean("isScan", true);
          localIntent1.putExtras(localBundle2);
          this.activity.startActivity(localIntent1);
        }
        else if (BarcodeUtils.isExternalStorageMounted())
        {
          Intent localIntent3 = new Intent(this.activity, LocalFileShow.class);
          localIntent3.addFlags(67108864);
          localIntent3.putExtra("data", this.item);
          this.activity.startActivityForResult(localIntent3, 0);
        }
        else
        {
          this.activity.setToast(this.activity.getString(R.string.sdcard_unavailable), 2);
        }
      }
      catch (Exception localException)
      {
      }
      return;
    }
    // In selection mode the click flips the row's check box, so the row view must contain it.
    CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.select_file);
    boolean bool = !localCheckBox.isChecked();
    localCheckBox.setChecked(bool);
  }
}
