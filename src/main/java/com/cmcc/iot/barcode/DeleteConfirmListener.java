package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * Positive button of the delete confirmation: starts deleting the selected files in the
 * background.
 */
final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final LocalFileList activity;

  DeleteConfirmListener(LocalFileList paramLocalFileList)
  {
    this.activity = paramLocalFileList;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    new DeleteFilesTask(this.activity).execute(new String[0]);
  }
}
