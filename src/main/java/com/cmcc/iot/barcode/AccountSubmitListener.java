/*
 * Handles the confirm button of the change-password dialog on the Account screen. It first clears
 * the dialog's private mShowing flag through reflection, so the dialog stays open, and then checks
 * the input with Account.validateModifyPwd. When the input is valid and the network is available,
 * it starts AccountSubmitTask with the trimmed old and new passwords and sets mShowing back to
 * true. When the network is unavailable, it opens Account's network-error dialog instead.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import com.cmcc.iot.barcode.common.BarcodeUtils;

import java.lang.reflect.Field;

/**
 * 修改密码时点击确定
 */
final class AccountSubmitListener implements
        DialogInterface.OnClickListener
{
    /**
     * 持有启动该类的账户页面的对象
     */
    final Account account;
    
    /**
     * 构造方法
     * 
     * @param account
     */
    AccountSubmitListener(final Account account)
    {
        super();
        this.account = account;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The field is looked up on the dialog's direct superclass. If that class does not declare
        // mShowing, the exception is only printed and the dialog keeps its normal behaviour.
        try
        {
            // 点击确定时dialog会消失,需要通过反射执行以下方法,阻止dialog消失
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // 数据校验
        if (account.validateModifyPwd())
        { // 填写的数据正确，再验证网络是否可用
            // 获取用户填写的信息
            String oldPwd = account.oldPwdInput.getText().toString().trim();
            String newPwd = account.newPwdInput.getText().toString().trim();
            if (BarcodeUtils.isNetworkAvailable(account))
            { // 网络可用，提交修改密码
                // The task receives a two-element array: the old password first, then the new
                // password.
                new AccountSubmitTask(account).execute(new String[] {oldPwd, newPwd});
                try
                {
                    // mShowing is restored only after a submit has started, so the dialog can be
                    // dismissed again. After a validation failure or with no network the flag
                    // stays false, and the dialog remains up so the user can correct the input.
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            { // 网络不可用，弹出网络设置对话框
                account.openNetErrDialog();
            }
        }
    }
}
