package com.cmcc.iot.barcode;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Asynchronous task loading online log list data
 *
 */
final class HistoryLoaderThread extends Thread {
    final HistoryList list;

    private final Handler handler;

    HistoryLoaderThread(HistoryList instance, Handler mHandler) {
        super();
        list = instance;
        this.handler = mHandler;
    }

    @Override
    public final void run() {

        // Get the total number and total page

        int countItems = list.onlineRemover.count();
        if (countItems == 0) { // no records
            handler.sendEmptyMessage(0);
        } else {
        	// Calculate the total paging
        	list.pageCount = countItems / list.pageSize;
        	if (countItems % list.pageSize > 0) {
            list.pageCount++;
        	}

          // Check whether the page is offset, avoiding out-of bounds
          if (list.pageIndex + 1 > list.pageCount) {
            list.pageIndex = list.pageCount - 1;
          }

          // Calculate the offset
          int offset = list.pageIndex * list.pageSize;

          // Fetch the items of the current page
          List imageList = list.onlineRemover.getPage(offset, list.pageSize);

          Message msg = handler.obtainMessage();
          msg.obj = imageList;
          handler.sendMessage(msg);
        }

    }
}
