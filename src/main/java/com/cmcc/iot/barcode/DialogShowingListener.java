package com.cmcc.iot.barcode;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * If the dialog has no "mShowing" field, the exception is printed and the dialog closes as usual.
 */
final class DialogShowingListener
  implements DialogInterface.OnClickListener
{
  final Account account;

  DialogShowingListener(Account paramAccount)
  {
    this.account = paramAccount;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Marks the dialog as still showing so the button click does not close it
    try
    {
      // Looks only at the direct superclass, so this depends on the dialog's class hierarchy.
      Field localField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
      localField.setAccessible(true);
      localField.set(paramDialogInterface, Boolean.valueOf(true));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
