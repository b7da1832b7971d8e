/*
 * Queries the server for the trace text of a product code and shows it on LocalCodeResult.
 * onPreExecute shows a loading text and disables the url and save items. doInBackground picks a
 * key, makes sure a session id exists, encrypts the key, calls client.queryInternet and stores the
 * reply in the result field. onPostExecute shows the text, an empty-result message or the server's
 * message, depending on the reply's user.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ContactEntry;

/**
 * 产品码查询溯源原文
 */
final class LocalCodeRecordTask extends AsyncTask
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
    LocalCodeRecordTask(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    @Override
    protected final Object doInBackground(final Object... params)
    {
        // 第一个参数是码
        String code = ((String[]) params)[0];
        // The key comes from Cache's value first, then from the stored setting; it is encrypted
        // before use.
        String key = "";
        if (localResult.Cache.isLoggedIn())
        {
            key = localResult.Cache.getMobile();
        }
        // Falls back to the stored master account when the login branch did not replace key.
        if (key == "" && localResult.settings.getMasterAccount() != null)
        {
            key = localResult.settings.getMasterAccount();
        }
        // A token is loaded only when Cache has no session id. The next check decides whether
        // loading produced one.
        if (localResult.Cache.sessionId == null
                || localResult.Cache.sessionId.length() == 0)
        {
            BarcodeUtils.loadToken(localResult);
        }
        // Without a session id nothing is sent, and result keeps the ContactEntry created with the
        // task.
        if (localResult.Cache.sessionId != null
                && localResult.Cache.sessionId.length() > 0)
        {
            // Encrypted with Cache.sessionId; the query then sends 0 as its first argument for scanned
            // codes and 1 otherwise.
            key = BarcodeUtils.encryptText(key, localResult.Cache.sessionId);
            
            // 调用访问网络接口
            result =
                    localResult.client.queryInternet(
                            localResult.isScan ? 0 : 1,
                            code,
                            key,
                            BarcodeUtils.isCmwapNetwork(localResult),
                            localResult);
        }
        // The returned value is unused; onPostExecute reads the result field, which its parameter
        // of the same name shadows.
        return "ok";
    }
    
    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }
    
    // 简单显示文字
    @Override
    protected final void onPostExecute(Object result)
    {
        // A user of type 0 is the only branch that shows returned content: the url extracted from
        // phone, or the whole phone text.
        if (this.result.user != null
                && this.result.user.type == 0)
        {
            String content = BarcodeUtils.extractUrl(this.result.phone);
            if (content == "")
            {// 如果没有提取出url
                content = this.result.phone;
            }
            // 显示数据
            localResult.showTextResult(content);
            
            // 如果是url地址
            if (BarcodeUtils.isUrl(content))
            {
                // 设置解码结果中url地址部分可用
                localResult.urlLayout.setEnabled(true);
                // Only url content re-enables the url and save items disabled in onPreExecute;
                // otherwise they stay disabled.
                localResult.saveLayout.setEnabled(true);
            }
        }
        else if (this.result.user == null)
        {
            // A reply without a user shows the empty-result text both as a toast and in the text
            // area.
            localResult.setToast(localResult.getString(R.string.book_book_empty),
                    2);
            localResult.showTextResult(localResult.getString(R.string.book_book_empty));
        }
        else
        {
            // Any other user type shows user.token both as a toast and as the text.
            localResult.setToast(this.result.user.token, 2);
            localResult.showTextResult(this.result.user.token);
        }
    }
    
    // 显示加载信息，并将各条目设为不可用
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        localResult.showTextResult(localResult.getString(R.string.loading_local_message));
        // 各种条目不可选
        localResult.urlLayout.setEnabled(false);
        localResult.saveLayout.setEnabled(false);
    }
    
    @Override
    protected final void onProgressUpdate(Object... values)
    {
    }
}
