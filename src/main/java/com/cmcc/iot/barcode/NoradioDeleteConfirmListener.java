package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * Positive button of the delete confirmation: runs NoradioDeleteFilesTask.
 */
final class NoradioDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final LocalFileList_noradio activity;

  NoradioDeleteConfirmListener(LocalFileList_noradio paramLocalFileList_noradio)
  {
    this.activity = paramLocalFileList_noradio;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    new NoradioDeleteFilesTask(this.activity).execute(new String[0]);
  }
}
