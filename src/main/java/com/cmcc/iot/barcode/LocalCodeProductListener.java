/*
 * Opens ProductNothingActivity for the page's current code. It passes a ProductInfo built on the
 * spot as info and the int 0 as type.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ProductInfo;

/**
 * 点击查看商品信息监听
 */
final class LocalCodeProductListener implements View.OnClickListener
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
    LocalCodeProductListener(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    /**
     * 查看商品信息的监听事件
     */
    @Override
    public final void onClick(final View v)
    {
        Intent intent =
                new Intent(localResult, ProductNothingActivity.class);
        ProductInfo item = new ProductInfo();
        // Codes accepted by BarcodeUtils.isIsbn13 get type 2, and every other code gets type 1.
        item.type = BarcodeUtils.isIsbn13(localResult.code) ? 2 : 1;
        item.code = localResult.code;
        intent.putExtra("info", item);
        intent.putExtra("type", 0);
        localResult.startActivity(intent);
    }
}
