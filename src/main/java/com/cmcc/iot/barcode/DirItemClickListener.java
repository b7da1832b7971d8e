package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.iot.barcode.model.ViewConfig;

/**
 * Opens a directory's file list only when it holds items, otherwise shows a toast.
 */
final class DirItemClickListener
  implements View.OnClickListener
{
  final LocalFileDirList activity;
  ViewConfig item;

  public DirItemClickListener(LocalFileDirList paramLocalFileDirList, ViewConfig paramViewConfig)
  {
    this.activity = paramLocalFileDirList;
    this.item = paramViewConfig;
  }

  public final void onClick(View paramView)
  {
    if (this.item.count > 0)
    {
      Intent localIntent = new Intent(this.activity, LocalFileList_noradio.class);
      Bundle localBundle = new Bundle();
      // The whole ViewConfig travels as the "obj" extra, so it must stay Serializable.
      localBundle.putSerializable("obj", this.item);
      localIntent.putExtras(localBundle);
      this.activity.startActivityForResult(localIntent, 0);
      return;
    }
    this.activity.setToast(this.activity.getString(R.string.local_dir_empty), 2);
  }
}
