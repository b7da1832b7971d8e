/*
 * Confirms a dialog on LocalCodeResult by dialling the telephone number parsed from the page's
 * current code.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import com.cmcc.iot.barcode.common.BarcodeUtils;

/**
 * 号码页面点击确定监听
 */
final class LocalCodeConfirmListener implements DialogInterface.OnClickListener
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
    LocalCodeConfirmListener(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    /**
     * 拨号监听
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The number is parsed from localResult.code at click time, not when the listener was
        // built.
        BarcodeUtils.dial(localResult,
                localResult.helper.parseTel(localResult.code).number);
    }
}
