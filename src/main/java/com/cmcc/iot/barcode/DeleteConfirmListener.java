/*
 * Positive-button handler of the delete confirmation: starts a DeleteFilesTask that removes the
 * files selected on the file list screen.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final LocalFileList activity;

  DeleteConfirmListener(LocalFileList activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    new DeleteFilesTask(this.activity).execute(new String[0]);
  }
}
