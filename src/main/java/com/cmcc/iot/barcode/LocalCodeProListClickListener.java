/*
 * Handles the default button on the decode page. With more than one product it opens ProList,
 * passing the list as the prolist extra. Otherwise it opens url, but only if BarcodeUtils.isUrl
 * accepts it.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeUtils;

import java.util.ArrayList;

/**
 * 解码页点击默认按钮的监听事件处理类
 */
final class LocalCodeProListClickListener implements View.OnClickListener
{
    // 持有启动该对象的LocalCodeResult
    final LocalCodeResult localResult;
    
    // url网址
    private String url;
    
    // 产品列表
    private ArrayList items;
    
    /**
     * 构造方法
     * 
     * @param localResult
     * @param url
     * @param items
     */
    public LocalCodeProListClickListener(final LocalCodeResult localResult, final String url,
            final ArrayList items)
    {
        this.localResult = localResult;
        this.url = url;
        this.items = items;
    }
    
    /**
     * 有多个产品时打开产品列表,否则打开相应的Url链接
     */
    @Override
    public final void onClick(final View v)
    {
        // A null or single-item list falls through to the url check; if url is not accepted
        // either, the click does nothing.
        if (items != null && items.size() > 1)
        {
            // 打开ProList
            Intent intent = new Intent(localResult, ProList.class);
            // The ArrayList goes in as a Serializable extra, so its elements must be serializable
            // for the intent to be delivered.
            intent.putExtra("prolist", items);
            localResult.startActivity(intent);
        }
        else if (BarcodeUtils.isUrl(url))
        {
            BarcodeUtils.openWebUrl(localResult, url);
        }
    }
}
