package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * Cancels only the delete task; the screen stays open.
 */
final class NoradioDeleteCancelListener
  implements DialogInterface.OnCancelListener
{
  final NoradioDeleteFilesTask task;

  NoradioDeleteCancelListener(NoradioDeleteFilesTask paramNoradioDeleteFilesTask)
  {
    this.task = paramNoradioDeleteFilesTask;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.task.cancel(true);
  }
}
