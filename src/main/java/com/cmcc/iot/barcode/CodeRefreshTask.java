/*
 * Re-runs an invoice code query in the background with two arguments and rebuilds the result
 * screen's list from the answer. onPreExecute swaps in a cancellable loading dialog stored on the
 * activity, doInBackground calls the barcode service with both arguments and the network kind, and
 * onPostExecute dismisses that dialog, then either replaces the list rows or shows a toast.
 * Cancelling the dialog stops the task and finishes the activity.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.InvoiceInfo;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

import java.util.Arrays;
import java.util.Iterator;

final class CodeRefreshTask extends AsyncTask
{
  final LocalCodeResult activity;

  CodeRefreshTask(LocalCodeResult activity)
  {
    super();
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params)
  {
    // Two params are required; execute must be given a String array of at least two entries, or
    // the cast or index fails.
    String[] queryArgs = (String[])params;
    return BarcodeService.queryCode(101, queryArgs[0], queryArgs[1], BarcodeUtils.isCmwapNetwork(this.activity), this.activity);
  }

  protected final void onCancelled()
  {
    super.onCancelled();
  }

  protected final void onPostExecute(Object result)
  {
    InvoiceInfo invoiceInfo = (InvoiceInfo)result;
    try
    {
      // Any failure while dismissing is swallowed so it cannot stop the result handling below.
      if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
        this.activity.dialog.dismiss();
    }
    catch (Exception e)
    {
    }
    // Code 0 means success; the old rows are cleared first, so a refresh replaces the list instead
    // of appending to it.
    if ((invoiceInfo.result != null) && (invoiceInfo.result.code == 0))
    {
      this.activity.textContainer.removeAllViews();
      Iterator iterator = Arrays.asList(this.activity.helper.buildPrizeViews(invoiceInfo)).iterator();
      while (iterator.hasNext())
      {
        TextView textView = (TextView)iterator.next();
        textView.setPadding(this.activity.getResources().getDimensionPixelSize(R.dimen.localcodeinfo_list_paddingleft), this.activity.getResources().getDimensionPixelSize(R.dimen.localcodeinfo_list_paddingtop), this.activity.getResources().getDimensionPixelSize(R.dimen.localcodeinfo_list_paddingleft), this.activity.getResources().getDimensionPixelSize(R.dimen.localcodeinfo_list_paddingtop));
        this.activity.textContainer.addView(textView);
        // Each row is followed by a one-pixel divider inflated from a layout whose root must be a
        // TextView, or the cast fails.
        TextView divider = (TextView)((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(R.layout.ll, null, false);
        divider.setHeight(1);
        this.activity.textContainer.addView(divider);
        this.activity.headerText.setText(this.activity.getResources().getString(R.string.invoice_info_header));
      }
      return;
    }
    // With no result object a generic failure text is toasted, otherwise the message returned with
    // the result.
    if (invoiceInfo.result == null)
      this.activity.setToast(this.activity.getString(R.string.code_query_failed), 2);
    else
      this.activity.setToast(invoiceInfo.result.message, 2);
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    try
    {
      if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
        this.activity.dialog.dismiss();
      // The new dialog is stored on the activity so onPostExecute and the cancel listener act on
      // the same instance.
      this.activity.dialog = LoadingDialog.show(this.activity);
      LoadingDialog.setMessage(this.activity.getString(R.string.loading_please_wait));
      this.activity.dialog.show();
      this.activity.dialog.setCancelable(true);
      this.activity.dialog.setOnCancelListener(new CodeRefreshCancelListener(this));
      return;
    }
    catch (Exception e)
    {
    }
  }
}
