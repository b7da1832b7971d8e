/*
 * Confirms HistoryShow's delete-record dialog by calling deleteRecord on the page that created
 * this listener.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 点击确定删除历史记录时监听
 */
final class HistoryShowConfirmListener implements DialogInterface.OnClickListener
{    
	HistoryShowConfirmListener(final HistoryShow show)
    {
        super();
        this.show = show;
    }
	
    /**
     * 持有启动该类的历史记录页面的类对象
     */
	final HistoryShow show;
	@Override
	public final void onClick(DialogInterface dialog, int which)
    {
    	show.deleteRecord();
    }
}
