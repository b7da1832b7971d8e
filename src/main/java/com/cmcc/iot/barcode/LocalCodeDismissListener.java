/*
 * A button listener with an empty handler for LocalCodeResult dialogs, for buttons that should do
 * nothing beyond the dialog's own handling. The page reference it holds is never read.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 不做任何操作的对话框按钮监听
 */
final class LocalCodeDismissListener implements
        DialogInterface.OnClickListener
{
    /**
     * 持有启动该类的localCode对象
     */
    final LocalCodeResult localResult;
    
    /**
     * 构造方法
     * 
     * @param localResult
     */    
    LocalCodeDismissListener(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
