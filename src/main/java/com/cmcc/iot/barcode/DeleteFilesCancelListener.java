package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * Cancels the delete task only; the list screen stays open.
 */
final class DeleteFilesCancelListener
  implements DialogInterface.OnCancelListener
{
  final DeleteFilesTask task;

  DeleteFilesCancelListener(DeleteFilesTask paramDeleteFilesTask)
  {
    this.task = paramDeleteFilesTask;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.task.cancel(true);
  }
}
