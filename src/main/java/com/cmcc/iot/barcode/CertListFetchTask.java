/*
 * Background task that downloads the certificate list for the current mobile number, stores it
 * locally and shows the unread entries. It loads a session token when none is cached, encrypts the
 * mobile with it and queries the service. It then decrypts each entry uid, saves offset and total
 * into the cache, inserts all entries and reads back the unread ones for that mobile.
 * onPostExecute opens CertSyncList when that query returns entries; otherwise it shows a server
 * message or an empty-list toast.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.BarcodeBatch;
import com.cmcc.iot.barcode.model.CertEntry;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片夹证书列表拉取处理类
 */
final class CertListFetchTask extends AsyncTask {
	final CertList certList;
	
	CertListFetchTask(CertList certList) {
		this.certList = certList;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// 获取证书列表
		// 首先判断key值是否已存在
		List<CertEntry> selected = null;
		// A null or empty session id triggers a token load. If it is still empty afterwards, the
		// request is skipped and null is returned.
		if (certList.Cache.sessionId == null
				|| certList.Cache.sessionId.length() == 0) {
			BarcodeUtils.loadToken(certList);
		}
		if (certList.Cache.sessionId != null
				&& certList.Cache.sessionId.length() > 0) {
			// 发送证书列表请求
			String mtoken = BarcodeUtils.encryptText(certList.Cache.getMobile(),
					certList.Cache.sessionId);
			String uid = certList.Cache.getSessionKey();
			BarcodeBatch results = BarcodeUtils.isCmwapNetwork(certList) ? BarcodeService
					.queryBarcodeList(mtoken, uid, true, certList)
					: BarcodeService.queryBarcodeList(mtoken, uid, false,
							certList);
			// The owner object is kept on CertList so onPostExecute can read its type and token
			// text.
			certList.prefStore = results.owner;
			List<CertEntry> list = new ArrayList<CertEntry>();
			// A null or empty item list still updates the cache counters and inserts an empty
			// list.
			if (results.items != null) {
				if (results.items.size() > 0) {
					for (CertEntry entry : (List<CertEntry>) results.items) {
						entry.uid = BarcodeUtils
								.decryptText(entry.uid,certList.Cache.sessionId);
						list.add(entry);
					}
				}
			}
			// The offset becomes the cache version and the total becomes the scan count;
			// CertListDownloadReceiver later compares these two values.
			certList.Cache.setVersion(results.offset);
			certList.Cache.setScanCount(results.total);
			// 调用数据库帮助类存储到数据库
			certList.pageHelper
					.insertAll(list);
			selected = certList.pageHelper
					.queryUnreadByUid(certList.Cache.getMobile());
		}
		return selected;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<CertEntry> list = (List<CertEntry>) result;
		if (certList.dialog != null && certList.dialog.isShowing()) {
			certList.dialog.dismiss();
		}
		if (list != null && list.size() > 0) {
			certList.Cache.setRecords(list);
			Intent intent = new Intent(certList, CertSyncList.class);
			certList.startActivity(intent);
		} else {
			// Type 1006 with a non-empty token shows that token as the toast text instead of the
			// generic empty-data message.
			if (certList.prefStore != null
					&& certList.prefStore.type == 1006
					&& !TextUtils.isEmpty(certList.prefStore.token)) {
				certList.setToast(
						certList.prefStore.token,
						2);
			} else {
				certList
						.setToast(
								certList.getString(R.string.list_cert_empty_data),
								2);
			}

		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (certList.dialog != null && certList.dialog.isShowing()) {
			certList.dialog.dismiss();
		}
		certList.dialog = LoadingDialog.show(certList);
		LoadingDialog.setMessage(certList.getString(R.string.task_fetch_doing));
		certList.dialog.show();
		certList.dialog.setCancelable(true);
		certList.dialog.setOnCancelListener(new CertListFetchCancelListener(
				this));
	}
}
