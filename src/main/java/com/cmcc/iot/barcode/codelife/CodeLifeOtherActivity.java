/*
 * Shows general web pages opened from the group-buy screens, and links a page's scan request to
 * the capture screen. A link containing "actype=callcamara" is not loaded: its URL is kept in
 * checkUrl and CodeLifeCaptureActivity is started, with a codetype if the link gives one.
 * onActivityResult takes the scanned code and posts it in a background task to checkUrl with the
 * encoded code appended. clClient.getTaxData parses the reply, and when its status is 0, the web
 * view posts the code to the path in that reply. Every other link loads in place and hides the
 * right-hand button.
 */
package com.cmcc.iot.barcode.codelife;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.codelife.net.CodeLifeClient;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.HttpUtils;
import com.cmcc.iot.barcode.decode.CodeLifeCaptureActivity;
import com.cmcc.iot.barcode.model.InvoiceInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CodeLifeOtherActivity extends CodeLifeWebActivity {
	/**
	 * Launch URL; after bindData it only gates reloadWeb.
	 */
	private String url;

	private void bindData() {
		url = getIntent().getStringExtra("url");
		loadPage(url);
	}

	/**
	 * 加载网页内容
	 * 
	 * @param url 要加载的地址
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	void loadPage(String url) {
		// 设置错误提示不可见
		err_page.setVisibility(View.GONE);
		// 设置web显示
		web_page.setVisibility(View.VISIBLE);
		// 设置第一次加载弹窗可见
		loadingbar.setVisibility(View.VISIBLE);
		// 设置web内嵌插件可用
		web.getSettings().setPluginsEnabled(true);
		// 设置web支持JavaScript
		web.getSettings().setJavaScriptEnabled(true);
		// 加载网页不使用缓存
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 清除网页缓存
		web.clearCache(true);
		// 支持网页放大功能
		web.getSettings().setSupportZoom(true);
		// 若是cmwap网络，则开启平台通知，否则关闭
		if (BarcodeUtils.isCmwapNetwork(this)) {
			WebView.enablePlatformNotifications();
		} else {
			WebView.disablePlatformNotifications();
		}

		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				processbar.setProgress(newProgress);
				if (newProgress > 0 && newProgress < 100) {
					webIsLoading = true;
					processbar.setVisibility(View.VISIBLE);
				}

				if (newProgress >= 100) {
					webIsLoading = false;
					processbar.setVisibility(View.GONE);
				}
				if (newProgress >= 30) {
					loadingbar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title_name) {
				if (title_name != null) {
					title.setText(title_name);
				}

			}
		});

		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 设置错误提示页面可见
				err_page.setVisibility(View.VISIBLE);
				// 设置web页面不可见
				web_page.setVisibility(View.GONE);
				msg.setText(R.string.codelife_weberror);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The marker is matched exactly as spelled; the page is kept and only the URL is
				// remembered for the result step.
				if (url.contains("actype=callcamara")) {
					checkUrl = url;
					Intent intent = new Intent(CodeLifeOtherActivity.this, CodeLifeCaptureActivity.class);
					// 从url中读取扫码类型
					String codeType = BarcodeUtils.getQueryParam("codetype", url);
					if (!TextUtils.isEmpty(codeType)) {
						try {
							intent.putExtra("codetype", Integer.parseInt(codeType));
						} catch (Exception e) {
						}
					}
					// This request code must match the one checked in onActivityResult, or the
					// scanned code is never posted.
					CodeLifeOtherActivity.this.startActivityForResult(intent, CodeLifeClient.CODELIFE_OTHER_ACTIVITY_REQUESTCODE);
				} else {
					// The right-hand button is hidden on every in-place navigation.
					btn_right.setVisibility(View.INVISIBLE);
					view.loadUrl(url);
				}
				return true;
			}

		});
		web.loadUrl(url);
	}

	/**
	 * Written by the WebViewClient (checkUrl) and by onActivityResult (code), and read later by
	 * the background task, which uses whatever the fields hold when it runs.
	 */
	String code, checkUrl;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CodeLifeClient.CODELIFE_OTHER_ACTIVITY_REQUESTCODE && resultCode == RESULT_OK) {
			if (data != null) {
				code = data.getExtras().getString("code");
				if (TextUtils.isEmpty(code))
					return;
				// checkUrl "...?actype=callcamara" with code "A B" gives
				// "...?actype=callcamara&code=A%20B"; an empty code returns before any request is
				// made.
				String url = checkUrl + "&code=" + Uri.encode(code);
				new AsyncTask<String, Void, String>() {

					@Override
					protected void onPreExecute() {
						loadingbar.setVisibility(View.VISIBLE);
					}

					@Override
					protected String doInBackground(String... params) {
						Map<String, String> requestParams = new HashMap<String, String>();
						requestParams.put("code", code);
						// Runs off the UI thread; the code travels both in the URL and as a
						// multipart field named "code".
						return HttpUtils.postMultipart(params[0], requestParams);
					}

					@Override
					protected void onPostExecute(String result) {
						// A null result from getTaxData shows the http_client_error string instead
						// of touching the page.
						InvoiceInfo invoice = clClient.getTaxData(result);
						loadingbar.setVisibility(View.GONE);
						if (invoice != null) {
							// Status 0 posts "code=<encoded>" as a UTF-8 body to the returned
							// path, joined to the host and passed through serverUrl. Any other
							// status shows the server's message, if it has one.
							if (invoice.result.status == 0) {
								String s = "code=" + Uri.encode(code);
								try {
									byte[] d = s.getBytes("utf-8");
									web.postUrl(BarcodeUtils.serverUrl("http://203.0.113.10:80" + invoice.result.path), d);
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
							} else {
								if (!TextUtils.isEmpty(invoice.result.message)) {
									setToast(invoice.result.message, Toast.LENGTH_SHORT);
								}
							}
						} else {
							setToast(getResources().getString(R.string.http_client_error), 0);
						}
					}

				}.execute(url);
			}
		} else if (resultCode == 0) {
			setToast(getResources().getString(R.string.analysis_cancel), 0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_back)) {
			onBackPressed();
		} else if (v.equals(reload)) { // 刷新
			reloadWeb();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty marker and false hide the bottom bar's group-buy handling for this generic
		// screen.
		setBottom(false, "");
		bindData();
	}

	@Override
	public void reloadWeb() {
		// The url field only gates the reload; the page reloaded is the one the web view currently
		// shows.
		if (!TextUtils.isEmpty(url)) {
			// 设置错误提示不可见
			err_page.setVisibility(View.GONE);
			// 设置web显示
			web_page.setVisibility(View.VISIBLE);
			// 设置第一次加载弹窗可见
			loadingbar.setVisibility(View.VISIBLE);

			// 读取当前的url重新加载
			web.loadUrl(web.getUrl());
		}
	}
}
