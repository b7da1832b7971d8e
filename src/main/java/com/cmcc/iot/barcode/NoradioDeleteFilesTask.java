/*
 * Deletes the selected files of the paged file list off the main thread behind a cancellable
 * progress dialog, then reloads the current group from its first page.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.widget.LoadingDialog;

final class NoradioDeleteFilesTask extends AsyncTask
{
  final LocalFileList_noradio activity;

  NoradioDeleteFilesTask(LocalFileList_noradio activity)
  {
    super();
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params)
  {
    this.activity.deleteSelected();
    return "ok";
  }

  protected final void onCancelled()
  {
    super.onCancelled();
    // Cancellation reuses the completion path with a null result, which onPostExecute never reads,
    // so the dialog closes and the list reloads either way.
    onPostExecute(null);
  }

  protected final void onPostExecute(Object result)
  {
    if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
      this.activity.dialog.dismiss();
    this.activity.resetSelectMode();
    // loadedCount 0 gives offset 0 in PageLoadTask, and appendMode, which the next-page click
    // sets, is cleared before the reload.
    this.activity.appendMode = false;
    this.activity.loadedCount = 0;
    this.activity.loadCategory(this.activity.fileGroup.kind);
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
      this.activity.dialog.dismiss();
    this.activity.dialog = LoadingDialog.show(this.activity);
    this.activity.dialog.setCancelable(true);
    this.activity.dialog.setTitle(R.string.notice_dialog_title);
    LoadingDialog.setMessage(this.activity.getString(R.string.deleting_files_progress));
    this.activity.dialog.show();
    this.activity.dialog.setOnCancelListener(new NoradioDeleteCancelListener(this));
    this.activity.dialog.show();
  }

  protected final void onProgressUpdate(Object[] values)
  {
  }
}
