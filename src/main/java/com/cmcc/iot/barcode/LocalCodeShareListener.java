/*
 * Handles a click on the result page's share item by calling showLoadingItem with the current
 * code. LocalCodeSaveListener makes the same call, so both items trigger one action.
 */
package com.cmcc.iot.barcode;

import android.view.View;

/**
 * 结果页分享条目的监听事件处理类
 */
final class LocalCodeShareListener implements View.OnClickListener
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
    LocalCodeShareListener(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    /**
     * 编码结果页分享条目的监听事件
     */
    @Override
    public final void onClick(final View v)
    {
        localResult.showLoadingItem(localResult.code);
    }
}
