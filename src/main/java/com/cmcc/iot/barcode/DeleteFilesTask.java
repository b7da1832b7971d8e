/*
 * Deletes the selected files of the file list screen off the main thread behind a cancellable
 * progress dialog, then leaves selection mode and reloads the current category. The reload runs
 * both after completion and after cancellation, so the list reflects whatever was already deleted.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;

import com.cmcc.iot.barcode.widget.LoadingDialog;

final class DeleteFilesTask extends AsyncTask
{
  final LocalFileList activity;

  DeleteFilesTask(LocalFileList activity)
  {
    super();
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params)
  {
    // The activity decides which files are selected; the returned string is not read by
    // onPostExecute.
    this.activity.deleteSelected();
    return "ok";
  }

  protected final void onCancelled()
  {
    super.onCancelled();
    // Deletion may already have removed some files before the cancel, so the list is reloaded to
    // show what remains.
    this.activity.resetSelectMode();
    this.activity.loadCategory(this.activity.selectedCategory);
  }

  protected final void onPostExecute(Object result)
  {
    if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
      this.activity.dialog.dismiss();
    this.activity.resetSelectMode();
    this.activity.loadCategory(this.activity.selectedCategory);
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
    this.activity.dialog.setOnCancelListener(new DeleteFilesCancelListener(this));
    this.activity.dialog.show();
  }

  protected final void onProgressUpdate(Object[] values)
  {
  }
}
