/*
 * Closes the LocalCodeResult dialog managed under id 3 when its view is clicked. The id must match
 * one shown through the activity's managed-dialog calls.
 */
package com.cmcc.iot.barcode;

import android.view.View;

final class LocalCodeCloseDialogThreeListener implements View.OnClickListener
{
    /**
     * 持有启动该类的localCode对象
     */
    final LocalCodeResult localResult;
    
    LocalCodeCloseDialogThreeListener(final LocalCodeResult localResult)
    {
        super();
        this.localResult = localResult;
    }
    
    /**
     * 关闭编号为3的对话框
     */
    @Override
    public final void onClick(final View v)
    {
        localResult.dismissDialog(3);
    }
}
