/*
 * Resolves a code into a web address through the client and opens it. The background step matches
 * SecurityCheckTask: choose a mobile number, load a session token if missing, and query only when
 * a session id exists, sending 0 for scans and 1 otherwise. On the UI thread a type-0 user yields
 * the address taken from the reply's phone field, which is loaded and, unless opened from history,
 * saved as a code record; any other reply shows the retry panel with an error message.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ContactEntry;
import com.cmcc.iot.barcode.service.SaveCodeTask;

class UrlLookupTask extends AsyncTask<String, Void, String> {

	final WebActivity activity;
	ContactEntry internetData = null;

	UrlLookupTask(WebActivity activity) {
		super();
		this.activity = activity;
		internetData = new ContactEntry();
	}

	@Override
	protected String doInBackground(String... texts) {
		String myMobile = "";
		
		if (activity.Cache.isLoggedIn()) {
			myMobile = activity.Cache.getMobile();
		}
		if(myMobile == "" && activity.phoneInfo.getMasterAccount() != null){
			myMobile = activity.phoneInfo.getMasterAccount();
		}
		// 获取 session
		if(activity.Cache.sessionId == null || activity.Cache.sessionId.length() == 0) {
			BarcodeUtils.loadToken(activity);
		}
		int checkTilldata = -1;
		if(activity.Cache.sessionId != null && activity.Cache.sessionId.length() > 0) {
			checkTilldata = activity.isScan ? 0 : 1;
			// 条码接口 url 解析
			internetData = activity.client.queryInternet(checkTilldata, texts[0], BarcodeUtils.encryptText(myMobile, activity.Cache.sessionId),BarcodeUtils.isCmwapNetwork(activity),activity);
		}
		return "ok";
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity.showScanButton) {
			activity.scanButton.setVisibility(View.VISIBLE);
		}
		if ((internetData.user != null && internetData.user.type == 0)) {
			// An empty result from extractUrl means no address was found, so the raw phone value
			// is used instead.
			String url = BarcodeUtils.extractUrl(internetData.phone);
			if(url == ""){
				url = internetData.phone;
			}
			if (url != null && url.length() >= 5
					&& !url.substring(0, 4).equalsIgnoreCase("http")) {
				url = "http://" + url;
			}
			// Makes onPageFinished show the link icon for this page.
			activity.pageLoaded = true;
			activity.loadPage(url);
			if(activity.isHistory==false){
				new SaveCodeTask(activity, 2, activity.code).execute(activity.code);
			}
		} else {
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.retryButton.setVisibility(View.VISIBLE);
			activity.exitButton.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			// A null user shows the connection error; otherwise the user's token text is shown as
			// the message.
			if (internetData.user == null) {
				activity.messageView.setText(R.string.unableToConnect);
			} else {
				activity.messageView.setText(internetData.user.token);

			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.resultLayout.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.VISIBLE);
	}
}
