/*
 * Cancels the running NoradioDeleteFilesTask, interrupting it if needed, when its progress dialog
 * is cancelled; the screen stays open.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class NoradioDeleteCancelListener
  implements DialogInterface.OnCancelListener
{
  final NoradioDeleteFilesTask task;

  NoradioDeleteCancelListener(NoradioDeleteFilesTask task)
  {
    this.task = task;
  }

  public final void onCancel(DialogInterface dialog)
  {
    this.task.cancel(true);
  }
}
