/*
 * When the loading dialog of a code refresh is cancelled, stops the refresh task, interrupting it
 * if running, and closes its result screen.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class CodeRefreshCancelListener
  implements DialogInterface.OnCancelListener
{
  final CodeRefreshTask task;

  CodeRefreshCancelListener(CodeRefreshTask task)
  {
    this.task = task;
  }

  public final void onCancel(DialogInterface dialog)
  {
    this.task.cancel(true);
    this.task.activity.finish();
  }
}
