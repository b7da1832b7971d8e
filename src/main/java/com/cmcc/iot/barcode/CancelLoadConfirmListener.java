/*
 * Holds the scan result screen and acts on it only through its loadTask, helper and code fields;
 * the dialog and the button pressed are ignored.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import com.cmcc.iot.barcode.common.BarcodeUtils;

/**
 * 名片图片加载中点击添加联系人时，确定取消加载并添加联系人
 */
final class CancelLoadConfirmListener implements DialogInterface.OnClickListener
{
    final LocalCodeResult localResult;

    CancelLoadConfirmListener(final LocalCodeResult localResult)
    {
        this.localResult = localResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // cancel(true) allows the loading thread to be interrupted; the contact is added straight
        // after, without waiting for the task to end.
        localResult.loadTask.cancel(true);
        BarcodeUtils.addContact(localResult, localResult.helper.parseContact(localResult.code));
    }
}
