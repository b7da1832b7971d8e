/*
 * Runs the first invoice code query for the result screen in the background and renders the
 * answer. onPreExecute puts up a cancellable loading dialog on the activity, doInBackground
 * queries with only the code and an empty second argument, and onPostExecute dismisses the dialog
 * and either builds the prize rows or reports the error. On success for an entry that is not from
 * history it labels the entry with the seller and saves that label; when the invoice has no
 * registration it adds a button that opens the registration screen for a result.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.BarcodePrinter;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.InvoiceInfo;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.service.SaveTextTask;
import com.cmcc.iot.barcode.widget.LoadingDialog;

import java.util.Arrays;
import java.util.Iterator;

final class CodeResultQueryTask extends AsyncTask
{
  final LocalCodeResult activity;

  CodeResultQueryTask(LocalCodeResult activity)
  {
    super();
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params)
  {
    // Only params[0], the code, is used; execute must be given a String array.
    String[] queryArgs = (String[])params;
    return BarcodeService.queryCode(100, queryArgs[0], "", BarcodeUtils.isCmwapNetwork(this.activity), this.activity);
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
    if ((invoiceInfo.result != null) && (invoiceInfo.result.code == 0))
    {
      // Only entries not opened from history get their label written back: the seller text with a
      // fixed prefix is saved through SaveTextTask and the stored collection name is updated, both
      // keyed by the activity's code.
      if (!this.activity.isHistory)
      {
        this.activity.altCode = ("收款方：" + invoiceInfo.seller);
        new SaveTextTask(this.activity, this.activity.code).execute(new String[] { this.activity.altCode });
        BarcodePrinter.updateCollectionName(this.activity, this.activity.code, this.activity.altCode, this.activity.code);
      }
      // Unlike the refresh task the container is not cleared first, so rows are appended to
      // whatever it already holds.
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
      // Not yet registered for the draw: offer a button that opens the registration screen
      if (TextUtils.isEmpty(invoiceInfo.registration))
      {
        // With a null root the attach flag has no effect, so the button comes back unattached and
        // is added to the container below.
        Button button = (Button)((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(R.layout.button, null, true);
        button.setBackgroundResource(R.drawable.btn_account_selector);
        View topSpacer = new View(this.activity);
        // Spacers of zero width and 10 pixels height separate the button from the rows above and
        // from anything added after it.
        topSpacer.setLayoutParams(new ViewGroup.LayoutParams(0, 10));
        this.activity.textContainer.addView(topSpacer);
        button.setTextAppearance(this.activity, R.style.btn_correct_font);
        button.setClickable(true);
        button.setText(R.string.invoice_register_button);
        // The click starts the registration screen with request code 2, so its outcome returns to
        // this activity.
        button.setOnClickListener(new TaxRegClickListener(this));
        this.activity.textContainer.addView(button);
        View bottomSpacer = new View(this.activity);
        bottomSpacer.setLayoutParams(new ViewGroup.LayoutParams(0, 10));
        this.activity.textContainer.addView(bottomSpacer);
      }
      return;
    }
    // On failure the message is both toasted and written to the screen's text area, using the
    // generic failure text when the result object is missing.
    if (invoiceInfo.result == null)
    {
      this.activity.setToast(this.activity.getString(R.string.code_query_failed), 2);
      this.activity.showTextResult(this.activity.getString(R.string.code_query_failed));
    }
    else
    {
      this.activity.setToast(invoiceInfo.result.message, 2);
      this.activity.showTextResult(invoiceInfo.result.message);
    }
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
      this.activity.dialog.setOnCancelListener(new CodeQueryCancelListener(this));
      return;
    }
    catch (Exception e)
    {
    }
  }
}
