package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * Does nothing itself; the dialog closes on its own.
 */
final class NoradioNeutralListener
  implements DialogInterface.OnClickListener
{
  final LocalFileList_noradio activity;

  NoradioNeutralListener(LocalFileList_noradio activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
