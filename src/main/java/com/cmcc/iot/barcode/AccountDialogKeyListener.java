package com.cmcc.iot.barcode;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

/**
 * key listener for the account dialog that keeps it marked as showing on the back key
 *
 */
final class AccountDialogKeyListener implements DialogInterface.OnKeyListener {

    final Account account;

    /**
     * monitor dialog event object
     */
    AccountDialogKeyListener(Account instance) {
        super();
        account = instance;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为true，表示对话框已经显示
                field.set(dialog, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
