/*
 * Positive-button handler of the delete confirmation on the LocalFileList_noradio screen: starts a
 * NoradioDeleteFilesTask for the selected files.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class NoradioDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final LocalFileList_noradio activity;

  NoradioDeleteConfirmListener(LocalFileList_noradio activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    new NoradioDeleteFilesTask(this.activity).execute(new String[0]);
  }
}
