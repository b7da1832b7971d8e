package com.cmcc.iot.barcode;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Passes the list posted by DirListLoadThread to the activity. Returning true marks the message
 * handled.
 */
final class DirListHandlerCallback
  implements Handler.Callback
{
  final LocalFileDirList activity;

  DirListHandlerCallback(LocalFileDirList paramLocalFileDirList)
  {
    this.activity = paramLocalFileDirList;
  }

  public final boolean handleMessage(Message paramMessage)
  {
    LocalFileDirList.showDirectories(this.activity, (List)paramMessage.obj);
    return true;
  }
}
