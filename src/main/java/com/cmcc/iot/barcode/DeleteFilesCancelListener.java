/*
 * Cancels the running DeleteFilesTask, interrupting it if needed, when its progress dialog is
 * cancelled; the screen stays open.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class DeleteFilesCancelListener
  implements DialogInterface.OnCancelListener
{
  final DeleteFilesTask task;

  DeleteFilesCancelListener(DeleteFilesTask task)
  {
    this.task = task;
  }

  public final void onCancel(DialogInterface dialog)
  {
    this.task.cancel(true);
  }
}
