/*
 * Serves as the cancel button listener for a LocalCodeResult dialog. It keeps a reference to the
 * page, but its click handler does nothing.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 点击号码页面取消监听
 */
final class LocalCodeCancelListener implements DialogInterface.OnClickListener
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
    LocalCodeCancelListener(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
