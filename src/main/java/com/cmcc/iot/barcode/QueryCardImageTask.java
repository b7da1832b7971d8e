/*
 * Fetches and shows the image of a scanned business card on LocalCodeResult. doInBackground
 * encrypts the cipher text with Cache.sessionId, loading a token first when none is cached, and
 * calls client.queryInternetContent. When the reply's user type is 0 and it yields a url, the
 * image is downloaded into localResult.decodedBitmap. onPostExecute hides the progress bar and
 * then either shows and saves the image or shows a failure or service-closed toast.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ContactEntry;

/**
 * 扫码名片的解析
 */
final class QueryCardImageTask extends AsyncTask
{
    /**
     * 持有启动该类的localCode对象
     */
    final LocalCodeResult localResult;
    
    /**
     * 请求返回的结果
     */
    ContactEntry result = new ContactEntry();
    
    /**
     * 构造方法
     * 
     * @param localResult
     */
    QueryCardImageTask(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    @Override
    protected final Object doInBackground(final Object... params)
    {
        // 第一个参数是网络返回的密文
        String sec = ((String[]) params)[0];
        
        // The whole request is skipped for empty text or when the network is unavailable; result
        // then stays the ContactEntry created with the task.
        if (!TextUtils.isEmpty(sec)
                && BarcodeUtils.isNetworkAvailable(localResult))
        {
            // The key is loaded lazily; if loading still leaves it empty, nothing is encrypted or
            // requested.
            if (localResult.Cache.sessionId == null
                    || localResult.Cache.sessionId.length() == 0)
            {
                BarcodeUtils.loadToken(localResult);
            }
            if (localResult.Cache.sessionId != null
                    && localResult.Cache.sessionId.length() > 0)
            {
                // The cipher text is replaced by its encryption under the session id before
                // sending. The second execute argument is passed through unchanged.
                String encryptedSec = BarcodeUtils.encryptText(sec,
                        localResult.Cache.sessionId);
                sec = encryptedSec;
                // 调用访问网络接口
                result =
                        localResult.client.queryInternetContent(sec,
                                ((String[]) params)[1],
                                BarcodeUtils.isCmwapNetwork(localResult),
                                localResult);
                
            }
            
        }
        // 将图片解析出来
        if (result.user != null && result.user.type == 0)
        {
            // The image address is the url extracted from phone, or the whole phone text when
            // extraction finds nothing.
            String url = BarcodeUtils.extractUrl(result.phone);
            if (url == "")
            {// 如果没有提取出url
                url = result.phone;
            }
            
            // 如果是url地址,进行下载
            if (BarcodeUtils.isUrl(url))
            {
                // The download runs on the background thread and writes straight into a field of
                // the page, which onPostExecute then reads.
                localResult.decodedBitmap =
                        BarcodeUtils.downloadBitmapBytes(url);
            }
        }
        return "ok";
    }
    
    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        if (this.result.user != null
                && this.result.user.type == 0)
        {
            // A type 0 reply without a bitmap gets the same failure toast as unrecognised replies.
            if (localResult.decodedBitmap != null)
            {
                localResult.progressBar.setVisibility(View.GONE);
                localResult.codeImage.setImageBitmap(localResult.decodedBitmap);
                // The bitmap is saved under the name card, and the returned value is kept in
                // cardInfo.
                localResult.cardInfo = BarcodeUtils.saveQrImage(localResult,
                        "card",
                        localResult.decodedBitmap);
            }
            else
            {
                // 解码失败
                localResult.progressBar.setVisibility(View.GONE);
                localResult
                        .setToast(
                                localResult.getResources().getString(
                                        R.string.qrfile_failed),
                                R.drawable.alert_informative);
            }
        }
        else if (this.result.user != null
                && this.result.user.type == 1004)
        {// 二维码服务停止
            // Type 1004 differs from the failure path only in its toast text, which uses
            // R.string.qr_close.
            localResult.progressBar.setVisibility(View.GONE);
            localResult.setToast(
                    localResult.getResources().getString(R.string.qr_close),
                    R.drawable.alert_informative);
        }
        else
        {
            // 解码失败
            localResult.progressBar.setVisibility(View.GONE);
            localResult.setToast(
                    localResult.getResources().getString(R.string.qrfile_failed),
                    R.drawable.alert_informative);
        }
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // The progress bar shown here is hidden again in every onPostExecute branch.
        localResult.progressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected final void onProgressUpdate(Object... values)
    {
    }
}
