/*
 * Task that loads the certificates saved for the current mobile number from the local database and
 * hands them to CertList.showCertList. Before it runs, it hides the list scroll view and shows the
 * empty view with a progress bar and a loading message. Afterwards it dismisses any showing dialog
 * before displaying the list.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.view.View;

import com.cmcc.iot.barcode.database.CertDao;
import com.cmcc.iot.barcode.model.CertEntry;

import java.util.List;

/**
 * 证书列表加载任务类
 */
final class CertListLoadTask extends AsyncTask {
	final CertList certList;
	
	CertListLoadTask(CertList certList) {
		this.certList = certList;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// 查询本地数据库
		CertDao dao = new CertDao(certList);
		List<CertEntry> result = dao.queryByUid(certList.Cache.getMobile());
		return result;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<CertEntry> list = (List<CertEntry>) result;
		if (certList.dialog!=null&&certList.dialog.isShowing())
			certList.dialog.dismiss();
		certList.showCertList(list);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		certList.scrollView.setVisibility(View.GONE);
		certList.emptyView.setVisibility(View.VISIBLE);
		certList.progressBar.setVisibility(View.VISIBLE);
		certList.emptyText
				.setText(R.string.list_cert_load_doing);
	}
}
