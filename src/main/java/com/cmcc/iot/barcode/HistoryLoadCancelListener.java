/*
 * Cancels the HistoryLoadTask that owns the loading dialog when the user cancels that dialog.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 加载取消的监听类
 */
final class HistoryLoadCancelListener implements DialogInterface.OnCancelListener
{
    
	/**
	 * 持有启动该方法的线程类对象
	 */
	final HistoryLoadTask task;
    
	/**
	 * 构造方法
	 * 
	 * @param task
	 */
	HistoryLoadCancelListener(final HistoryLoadTask task)
    {
        super();
        this.task = task;
    }
    
	/**
	 * 响应加载取消监听
	 * 
	 * @param dialog
	 */
	@Override
	public final void onCancel(final DialogInterface dialog)
    {
    	// Passing true allows the running background delete to be interrupted.
    	task.cancel(true);
    }
}
