/*
 * Receives the directory summaries posted by the loading thread and hands the list in msg.obj to
 * the directory screen for display.
 */
package com.cmcc.iot.barcode;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class DirListHandlerCallback
  implements Handler.Callback
{
  final LocalFileDirList activity;

  DirListHandlerCallback(LocalFileDirList activity)
  {
    this.activity = activity;
  }

  public final boolean handleMessage(Message msg)
  {
    LocalFileDirList.showDirectories(this.activity, (List)msg.obj);
    return true;
  }
}
