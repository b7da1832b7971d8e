/*
 * Handles the confirm button of the result page's exit dialog. When isSaveFile is set, it deletes
 * the record with deleteId, finishes the page and shows the exit toast. Otherwise it passes
 * deleteFileName to handleSaveResult.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 结果页Back点击监听
 */
final class LocalCodeExitListener implements
        DialogInterface.OnClickListener
{
    /**
     * 持有启动该对象的类
     */
    final LocalCodeResult localResult;
    
    /**
     * 构造方法
     * 
     * @param localResult
     */
    LocalCodeExitListener(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    /**
     * 结果页Back点击监听事件
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (localResult.isSaveFile)
        {
            localResult.codeHelper.deleteById(localResult.deleteId);
            localResult.finish();
            localResult.setToast(localResult.getString(R.string.exit_toast), 0);
        }
        else
        {
            localResult.handleSaveResult(localResult.deleteFileName);
        }
    }
}
