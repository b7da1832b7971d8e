/*
 * Does nothing on click; it only gives a dialog button of the file list screen a listener.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final LocalFileList activity;

  DismissClickListener(LocalFileList activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
