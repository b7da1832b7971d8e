/*
 * Cancels a LocalCodeFetchTask and finishes its LocalCodeResult page when the loading dialog is
 * cancelled, so backing out of the fetch also leaves the page.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class LocalCodeFetchCancelListener implements DialogInterface.OnCancelListener
{
    final LocalCodeFetchTask task;
    
    LocalCodeFetchCancelListener(final LocalCodeFetchTask task)
    {
        super();
        this.task = task;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
        task.localResult.finish();
    }
}
