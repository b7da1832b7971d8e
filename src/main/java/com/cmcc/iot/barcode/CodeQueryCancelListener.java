/*
 * When the loading dialog of an invoice code query is cancelled, stops the query task,
 * interrupting it if running, and closes its result screen.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class CodeQueryCancelListener
  implements DialogInterface.OnCancelListener
{
  final CodeResultQueryTask task;

  CodeQueryCancelListener(CodeResultQueryTask task)
  {
    this.task = task;
  }

  public final void onCancel(DialogInterface dialog)
  {
    this.task.cancel(true);
    this.task.activity.finish();
  }
}
