/*
 * Serves as the cancel button listener of HistoryShow's delete-record dialog. Its empty handler
 * leaves the record untouched, and only the dialog's own button handling applies.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 点击取消删除历史记录时监听
 */
final class HistoryShowCancelListener implements DialogInterface.OnClickListener
{    
	HistoryShowCancelListener(final HistoryShow show)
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
    }
}
