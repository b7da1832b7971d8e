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

  DialogShowingListener(Account account)
  {
    this.account = account;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // Marks the dialog as still showing so the button click does not close it
    try
    {
      // Looks only at the direct superclass, so this depends on the dialog's class hierarchy.
      Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
      showingField.setAccessible(true);
      showingField.set(dialog, Boolean.valueOf(true));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
