/*
 * Works through DownLoadService.items off the main thread, one record at a time. It marks each
 * record as in progress, queries the server with the uid encrypted by the session id, saves the
 * returned token as a file, and reports the final flag. Each step is broadcast with action
 * down_item_tag. When the task finishes, the shared records are reset and down_success_tag is
 * broadcast.
 */
package com.cmcc.iot.barcode.service;

import android.content.Intent;
import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.CertEntry;
import com.cmcc.iot.barcode.model.Sender;

final class DownloadTask extends AsyncTask {
	final DownLoadService service;

	DownloadTask(DownLoadService service) {
		this.service = service;
	}

	protected final Object doInBackground(Object[] p1) {
		int reportCode = -1;
		CertEntry item = null;
		Sender resp = null;

		// Loads the session id if absent, since every uid is encrypted with it.
		if (this.service.globalData.sessionId == null || this.service.globalData.sessionId.length() == 0) {
			BarcodeUtils.loadToken(this.service);
		}

		// With no session id after loading, or no records, nothing is downloaded, but
		// onPostExecute still clears the records and broadcasts completion.
		if (this.service.globalData.sessionId != null && this.service.globalData.sessionId.length() > 0 && this.service.items != null && this.service.items.size() > 0) {

			for (int i = 0; i < this.service.items.size(); i++) {
				item = (CertEntry) this.service.items.get(i);
				reportCode = -1;
				String savePath = null;

				// -2 marks the record as in progress before the network call; each progress triple
				// is index, flag, and whether this is the last item.
				this.service.reportItem(item.id, -2, savePath);
				this.publishProgress(new Integer[] { Integer.valueOf(i), Integer.valueOf(-2), 0 });

				resp = this.service.netClient.queryBarcode(
						BarcodeUtils.encryptText(item.uid, this.service.globalData.sessionId),
						item.transactionId, this.service.globalData.getSessionKey(),
						BarcodeUtils.isCmwapNetwork(this.service), this.service);

				// Only response type 0 counts as success; any other response leaves reportCode at
				// -1.
				if (resp.user != null && resp.user.type == 0) {
					savePath = DownLoadService.saveCertFile(item.transactionId,
							resp.token);

					// saveCertFile returns null on failure, so only a real path of more than five
					// characters turns the result into success.
					if (savePath != null && savePath.length() > 5) {
						reportCode = 1;
					}
				}

				this.service.reportItem(item.id, reportCode, savePath);
				// The last value is 1 only for the final index, e.g. with 3 items only i = 2 sends
				// 1.
				this.publishProgress(new Integer[] {
						Integer.valueOf(i),
						Integer.valueOf(reportCode),
						Integer.valueOf(this.service.items.size() == i + 1 ? 1
								: 0) });
			}
		}

		return "ok";
	}

	protected final void onPostExecute(Object result) {
		this.service.clearGlobal();

		Intent i = new Intent("down_success_tag");
		i.putExtra("down_complete", true);
		this.service.sendBroadcast(i);
	}

	protected final void onPreExecute() {
		super.onPreExecute();

		this.service.globalData.markPending();
	}

	protected final void onProgressUpdate(Object[] values) {
		Integer[] args = (Integer[]) values;
		Intent intent = new Intent("down_item_tag");
		intent.putExtra("item_index", args[0]);
		intent.putExtra("item_flag", args[1]);
		intent.putExtra("item_isend", args[2]);
		this.service.sendBroadcast(intent);
	}

}
