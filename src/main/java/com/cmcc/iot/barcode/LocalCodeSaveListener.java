/*
 * Handles a click on the result page's save item by calling showLoadingItem with the page's
 * current code. LocalCodeShareListener makes the same call.
 */
package com.cmcc.iot.barcode;

import android.view.View;

/**
 * 结果页保存条目的监听事件处理类
 */
final class LocalCodeSaveListener implements View.OnClickListener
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
    LocalCodeSaveListener(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    /**
     * 结果页保存条目的监听事件
     */
    @Override
    public final void onClick(final View v)
    {
        localResult.showLoadingItem(localResult.code);
    }
}
