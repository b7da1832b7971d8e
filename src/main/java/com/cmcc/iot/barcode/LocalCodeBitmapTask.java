/*
 * Loads an image from an address in the background with QrBitmapFactory.loadBitmap and shows it on
 * LocalCodeResult. Before loading, the progress view is shown and the image hidden. Afterwards the
 * progress view is hidden, and the image is shown only when a bitmap came back.
 */
package com.cmcc.iot.barcode;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.cmcc.iot.barcode.common.QrBitmapFactory;

/**
 * 根据地址加载图片
 */
final class LocalCodeBitmapTask extends AsyncTask
{
    // 持有启动该对象的LocalCodeResult
    final LocalCodeResult localResult;
    
    LocalCodeBitmapTask(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    @Override
    protected final Object doInBackground(final Object... params)
    {
        // The task must be executed with a String array whose first element is the address; any
        // other argument type fails this cast.
        String addr = ((String[]) params)[0];
        
        return QrBitmapFactory.loadBitmap(addr);
    }
    
    @Override
    protected final void onPostExecute(final Object result)
    {
        Bitmap bitmap = (Bitmap) result;
        // Both views may be null, so every access to them is guarded.
        if (localResult.loadingProgress != null)
        {
            localResult.loadingProgress.setVisibility(View.GONE);
        }
        
        // A null bitmap leaves the image view hidden, and only the progress view disappears.
        if (bitmap == null)
        {
            if (localResult.loadingImage != null)
            {
                localResult.loadingImage.setVisibility(View.GONE);
            }
            return;
        }
        
        if (localResult.loadingImage != null)
        {
            localResult.loadingImage.setVisibility(View.VISIBLE);
            localResult.loadingImage.setImageBitmap(bitmap);
        }
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if (localResult.loadingProgress != null)
        {
            localResult.loadingProgress.setVisibility(View.VISIBLE);
        }
        if (localResult.loadingImage != null)
        {
            localResult.loadingImage.setVisibility(View.GONE);
        }
    }
}
