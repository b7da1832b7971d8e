/*
 * Opens the TaxReg screen for a result with request code 2 when the registration button added by
 * CodeResultQueryTask is clicked.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.view.View;

final class TaxRegClickListener
  implements View.OnClickListener
{
  final CodeResultQueryTask task;

  TaxRegClickListener(CodeResultQueryTask task)
  {
    this.task = task;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent(this.task.activity, TaxReg.class);
    this.task.activity.startActivityForResult(intent, 2);
  }
}
