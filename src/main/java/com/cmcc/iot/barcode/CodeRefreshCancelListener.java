package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * Cancel aborts the refresh and closes the activity, not just the dialog.
 */
final class CodeRefreshCancelListener
  implements DialogInterface.OnCancelListener
{
  final CodeRefreshTask task;

  CodeRefreshCancelListener(CodeRefreshTask paramCodeRefreshTask)
  {
    this.task = paramCodeRefreshTask;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.task.cancel(true);
    this.task.activity.finish();
  }
}
