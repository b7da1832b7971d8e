/*
 * Deletes the checked history records off the UI thread while a cancelable loading dialog is
 * shown. Afterwards it leaves edit mode, reloads the first page of the online or local list, and
 * starts HistoryCountTask to refresh the title counts. The dialog lives in HistoryList.dialog,
 * which other tasks also use, so any dialog already showing is dismissed first.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.widget.LoadingDialog;

/**
 * 删除选中记录的异步任务
 */
final class HistoryLoadTask extends AsyncTask {
    
    /**
     * 持有启动该线程的列表对象
     */
	final HistoryList historyList;
    
    HistoryLoadTask(final HistoryList historyList)
    {
        super();
        this.historyList = historyList;
    }
    
    @Override
    protected final Object doInBackground(final Object... params)
    {
    	// deleteChecked runs on the background thread, so no views are touched here.
    	historyList.deleteChecked();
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
        if (historyList.dialog != null && historyList.dialog.isShowing())
        {
        	historyList.dialog.dismiss();
        }
        historyList.exitEditMode();
        historyList.cleared = false;
        // 重新刷新页面
        historyList.pageIndex = 0;
        // pageIndex was reset to 0 just above, so the reload starts from the first page in either
        // mode.
        if (historyList.onlineMode)
        {
        	historyList.loadOnlineList();
        }
        else
        {
        	historyList.refreshLocalList();
        }
        new HistoryCountTask(historyList).execute(new String[0]);
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if (historyList.dialog != null && historyList.dialog.isShowing())
        {
        	historyList.dialog.dismiss();
        }
        historyList.dialog = LoadingDialog.show(historyList);
        historyList.dialog.setCancelable(true);
        historyList.dialog.setTitle(R.string.loading_prompt);
        LoadingDialog.setMessage(historyList.getString(R.string.delete_running_prompt));
        historyList.dialog.show();
        // Cancelling the dialog cancels this task through HistoryLoadCancelListener.
        historyList.dialog.setOnCancelListener(new HistoryLoadCancelListener(this));
        historyList.dialog.show();
    }
}
