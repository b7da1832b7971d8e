/*
 * Fetches product details for a scanned code from the server and passes them to
 * LocalCodeResult.showProductInfo. onPreExecute swaps any showing dialog in localResult.dialog for
 * a cancelable loading dialog; cancelling it stops the task and closes the page. doInBackground
 * calls client.queryProductDetail with the type, the code and whether the network is CMWAP.
 * onPostExecute dismisses the dialog and shows the result.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ProductDetail;
import com.cmcc.iot.barcode.widget.LoadingDialog;

/**
 * 从服务器获取产品信息
 */
final class LocalCodeFetchTask extends AsyncTask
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
    LocalCodeFetchTask(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    @Override
    protected final Object doInBackground(final Object... params)
    {
        // params must be a String[]: [0] is the code's format name, [1] the code
        String type = ((String[]) params)[0];
        // 二维码或条形码编码值
        String code = ((String[]) params)[1];
        // 从web服务获取产品信息
        return localResult.client.queryProductDetail(
                type,
                code,
                BarcodeUtils.isCmwapNetwork(localResult),
                localResult);
    }
    
    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        // 服务端返回的商品信息
        ProductDetail product = (ProductDetail) result;
        
        // Any exception from dismissing is ignored, so showProductInfo still runs. The result,
        // which may be null, is passed through unchanged.
        try
        {
            if (localResult.dialog != null && localResult.dialog.isShowing())
            {
                localResult.dialog.dismiss();
            }
        }
        catch (Exception e)
        {
            // nothing
        }
        
        // 显示产品信息
        localResult.showProductInfo(product);
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
            
        // If building or showing the dialog throws, the exception is swallowed and the fetch still
        // runs, just without a loading dialog.
        try
        {
            if (localResult.dialog != null && localResult.dialog.isShowing())
            {
                localResult.dialog.dismiss();
            }
            localResult.dialog = LoadingDialog.show(localResult);
            LoadingDialog.setMessage(localResult.getString(R.string.loading_book_message));
            localResult.dialog.show();
            localResult.dialog.setCancelable(true);
            // The cancel listener is attached after show(). Cancelling finishes the page as well
            // as cancelling the task.
            localResult.dialog.setOnCancelListener(new LocalCodeFetchCancelListener(this));
        }
        catch (Exception e)
        {
            // 什么都不做
        }
    }
}
