/*
 * Task that deletes the checked certificates. onPreExecute collects every row whose tag is a
 * CertEntry and whose checkbox is checked, then shows a cancellable loading dialog. doInBackground
 * removes each selected entry from the database for the current mobile and deletes its file.
 * onPostExecute restores the normal buttons and reloads the list.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.CertEntry;
import com.cmcc.iot.barcode.widget.LoadingDialog;

final class CertListSyncTask extends AsyncTask {
	final CertList certList;
	/**
	 * Filled on the UI thread in onPreExecute and only read in doInBackground, so row views are
	 * read only on the UI thread.
	 */
	private final List<CertEntry> selectedEntries = new ArrayList<CertEntry>();

	CertListSyncTask(CertList certList) {
		this.certList = certList;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// 遍历列表，处理选中的项
		for (CertEntry entry : selectedEntries) {
			// 去本地删除
			certList.pageHelper.deleteByUid(certList.Cache.getMobile(),
					entry.id);

			BarcodeUtils.deleteFile(entry.filePath);
		}
		return "ok";
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (certList.dialog != null && certList.dialog.isShowing()) {
			certList.dialog.dismiss();
		}
		certList.showNormalButtons();
		certList.checkLoginAndLoad();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Cleared first so the list holds only this run's selection.
		selectedEntries.clear();
		int count = certList.listContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View row = certList.listContainer.getChildAt(i);
			if (row.getTag() != null
					&& row.getTag() instanceof CertEntry
					&& ((CheckBox) row.findViewById(R.id.cert_item_checked))
							.isChecked()) {
				selectedEntries.add((CertEntry) row.getTag());
			}
		}
		if (certList.dialog != null && certList.dialog.isShowing()) {
			certList.dialog.dismiss();
		}
		certList.dialog = LoadingDialog.show(certList);
		LoadingDialog.setMessage(certList.getString(R.string.task_sync_doing));
		certList.dialog.show();
		certList.dialog.setCancelable(true);
		certList.dialog.setOnCancelListener(new CertListSyncCancelListener(this));
	}
}
