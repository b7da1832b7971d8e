/*
 * Refreshes the history screen's title with record counts. onPreExecute reads the counts from
 * HistoryDao and EncodeDao on the calling thread and stores them, together with their sum, on
 * HistoryList. The background step does no work. onPostExecute then writes "title(part/total)",
 * using selectedCount in online mode and checkedCount otherwise.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.database.EncodeDao;
import com.cmcc.iot.barcode.database.HistoryDao;

/**
 * 获取条数的异步线程
 */
final class HistoryCountTask extends AsyncTask
{
    /**
     * 持有启动该线程的类对象
     */
    final HistoryList historyList;
    
    /**
     * 构造方法
     * 
     * @param historyList
     */    
    HistoryCountTask(final HistoryList historyList)
    {
        super();
        this.historyList = historyList;
    }
    
    @Override
    protected final Object doInBackground(final Object... params)
    {
    	return "ok";
    }
    
    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }
    
    @Override
    protected final void onPostExecute(final Object result)
    {
    	if (historyList.onlineMode)
    	{
    		historyList.titleView.setText(historyList.getString(R.string.history_name)
                    + "(" + historyList.selectedCount + "/" + historyList.pendingCount + ")");
    	}
    	else
    	{
    		historyList.titleView.setText(historyList.getString(R.string.history_name)
                    + "(" + historyList.checkedCount + "/" + historyList.pendingCount + ")");
    	}
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        HistoryDao historyDao = new HistoryDao(historyList);
        historyList.selectedCount = historyDao.count();
        EncodeDao encodeDao = new EncodeDao(historyList);
        historyList.checkedCount = encodeDao.count();
        // pendingCount is the total of both tables. For example, 3 history rows and 2 encode rows
        // give 5, shown as (3/5) in online mode or (2/5) offline.
        historyList.pendingCount = historyList.selectedCount + historyList.checkedCount;
    }
}
