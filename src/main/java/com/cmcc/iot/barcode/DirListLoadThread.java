/*
 * Loads per-type summaries from the collection database on a worker thread and posts them, as the
 * message's obj, to the given handler for display.
 */
package com.cmcc.iot.barcode;

import android.os.Handler;
import android.os.Message;

import com.cmcc.iot.barcode.database.CollectionDao;

final class DirListLoadThread extends Thread
{
  final LocalFileDirList activity;
  private final Handler handler;

  DirListLoadThread(LocalFileDirList activity, Handler handler)
  {
    this.activity = activity;
    this.handler = handler;
  }

  public final void run()
  {
    Message message = this.handler.obtainMessage();
    message.obj = new CollectionDao(this.activity).queryTypeSummaries();
    this.handler.sendMessage(message);
  }
}
