package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog cancels the query and also closes the result screen.
 */
final class CodeQueryCancelListener
  implements DialogInterface.OnCancelListener
{
  final CodeResultQueryTask task;

  CodeQueryCancelListener(CodeResultQueryTask paramCodeResultQueryTask)
  {
    this.task = paramCodeResultQueryTask;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.task.cancel(true);
    this.task.activity.finish();
  }
}
