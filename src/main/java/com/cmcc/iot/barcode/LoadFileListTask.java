/*
 * Loads the list of barcode types off the main thread, sets each entry's flag to the number of
 * files in its folder under external storage, and hands the list to the file list screen. The list
 * is written to the activity's items field from the background thread and also returned for
 * onPostExecute.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeTypeList;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.BankCard;

import java.util.List;

final class LoadFileListTask extends AsyncTask
{
  final LocalFileList activity;

  LoadFileListTask(LocalFileList activity)
  {
    super();
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params)
  {
    this.activity.items = new BarcodeTypeList(this.activity).getTypes();
    String sdPath = Environment.getExternalStorageDirectory().getPath();
    if ((this.activity.items != null) && (this.activity.items.size() > 0))
    {
      // Each card is read, updated and set back at the same index; a card numbered "7" is counted
      // in <sd>/cmbarcode/files/7.
      for (int i = 0; i < this.activity.items.size(); i++)
      {
        BankCard card = (BankCard)this.activity.items.get(i);
        String path = sdPath + "/cmbarcode/files/" + card.number;
        card.flag = BarcodeUtils.countFiles(path);
        this.activity.items.set(i, card);
      }
    }
    return this.activity.items;
  }

  protected final void onCancelled()
  {
    super.onCancelled();
  }

  protected final void onPostExecute(Object result)
  {
    List cards = (List)result;
    LocalFileList.onFileListLoaded(this.activity, cards);
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.activity.listScroll.setVisibility(View.GONE);
    this.activity.emptyLayout.setVisibility(View.VISIBLE);
    this.activity.progressBar.setVisibility(View.VISIBLE);
    this.activity.emptyText.setVisibility(View.VISIBLE);
    this.activity.emptyText.setText(R.string.loading_please_wait);
  }
}
