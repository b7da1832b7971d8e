/*
 * Loads one page of local history on a worker thread and posts it to the given Handler. An empty
 * store sends message 0. Otherwise it recomputes HistoryList.pageCount, clamps pageIndex into
 * range, and sends that page's rows as message.obj.
 */
package com.cmcc.iot.barcode;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 加载一页的数据
 */
final class PageLoadThread extends Thread
{
    
    /**
     * 持有启动该线程的列表对象
     */
    final HistoryList historyList;
    
    /**
     * 页面异步加载的回调
     */
    private final Handler handler;
    
    /**
     * 构造方法
     * 
     * @param historyList
     * @param handler
     */
    PageLoadThread(final HistoryList historyList, final Handler handler)
    {
        super();
        this.historyList = historyList;
        this.handler = handler;
    }
    
    /**
     * 线程执行的方法
     */
    @Override
    public final void run()
    {
        int pageCount = historyList.localRemover.count();
        if (pageCount == 0)
        {
            handler.sendEmptyMessage(0);
        }
        else
        {
            // 加载一页数据
            historyList.pageCount =
                    pageCount / historyList.pageSize;
            
            // This is ceiling division: 23 rows with pageSize 10 give 2 full pages plus a
            // remainder, so pageCount becomes 3.
            if (pageCount % historyList.pageSize > 0)
            {
            	historyList.pageCount++;
            }
            
            // An index past the end is pulled back to the last page. For example, pageIndex 5 with
            // pageCount 3 becomes 2.
            if (historyList.pageIndex + 1 > historyList.pageCount)
            {
            	historyList.pageIndex = historyList.pageCount - 1;
            }
            // rowIndex is the offset of the page's first row, so page 2 with pageSize 10 starts at
            // row 20.
            int rowIndex = historyList.pageIndex
                    * historyList.pageSize;
            List onePageData =
                    historyList.localRemover.getPage(rowIndex,
                    		historyList.pageSize);
            
            // Both the empty and the loaded case send what 0; only this message carries a list in
            // obj.
            Message message = handler.obtainMessage();
            message.obj = onePageData;
            handler.sendMessage(message);
        }
    }
}
