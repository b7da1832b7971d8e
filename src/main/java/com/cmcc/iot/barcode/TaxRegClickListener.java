package com.cmcc.iot.barcode;

import android.content.Intent;
import android.view.View;

/**
 * Opens TaxReg with request code 2, so the activity's result handler sees it under that code.
 */
final class TaxRegClickListener
  implements View.OnClickListener
{
  final CodeResultQueryTask task;

  TaxRegClickListener(CodeResultQueryTask paramCodeResultQueryTask)
  {
    this.task = paramCodeResultQueryTask;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.task.activity, TaxReg.class);
    this.task.activity.startActivityForResult(localIntent, 2);
  }
}
