/*
 * Opens the LocalFileList_noradio screen for one directory entry when tapped, passing the entry as
 * a serializable extra under "obj"; an entry without files shows a toast instead.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.iot.barcode.model.ViewConfig;

final class DirItemClickListener
  implements View.OnClickListener
{
  final LocalFileDirList activity;
  ViewConfig item;

  public DirItemClickListener(LocalFileDirList activity, ViewConfig item)
  {
    this.activity = activity;
    this.item = item;
  }

  public final void onClick(View view)
  {
    // Any count of zero or below counts as empty and never opens the list.
    if (this.item.count > 0)
    {
      Intent intent = new Intent(this.activity, LocalFileList_noradio.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("obj", this.item);
      intent.putExtras(bundle);
      this.activity.startActivityForResult(intent, 0);
      return;
    }
    this.activity.setToast(this.activity.getString(R.string.local_dir_empty), 2);
  }
}
