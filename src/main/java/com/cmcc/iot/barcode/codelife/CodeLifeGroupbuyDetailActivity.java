/*
 * Shows one group-buy detail page in the base class's web view and opens any link without
 * "pagetype=detail" in CodeLifeOtherActivity instead. onCreate sets up the bottom bar and hides
 * the group-buy button when the "collect" extra is true. It then calls bindData, which stores the
 * "url" extra and hands it to loadPage. The collect button saves the current page through
 * BarcodePrinter; when that returns 1, it also posts the first "id=<digits>" found in the current
 * URL, with the device id, to the favorite endpoint. The share button mails a text made from the
 * page title and the launch URL.
 */
package com.cmcc.iot.barcode.codelife;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.BarcodePrinter;
import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.HttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeLifeGroupbuyDetailActivity extends CodeLifeWebActivity {

	/**
	 * Passed through BarcodeUtils.serverUrl before use; the query string with imei and the goods
	 * id is appended after it.
	 */
	private final String COLLECTION_URL = "http://203.0.113.10:80/GroupBuy/action/wap/commodity!favorite.action";

	/**
	 * Holds the launch URL only. Sharing embeds it and reloadWeb checks that it is non-empty,
	 * while collecting and reloading use web.getUrl(), the page actually shown.
	 */
	private String url;

	/**
	 * 读取传入的url并加载
	 */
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
			// These are static WebView calls, so the setting applies to the whole process, not
			// just this view.
			WebView.enablePlatformNotifications();
		} else {
			WebView.disablePlatformNotifications();
		}

		// Worked values: at progress 50 the bar shows and webIsLoading is true; from 30 up the
		// first-load popup is hidden; at 100 the bar hides and webIsLoading is false; progress 0
		// changes neither flag.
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

			// Any load error swaps in the error page; only loadPage or reloadWeb make the web page
			// visible again.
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

				// A link such as "...?id=9&pagetype=detail" loads in this view; any other link
				// opens a new CodeLifeOtherActivity and this page stays. Returning true in both
				// branches means the WebView never navigates on its own.
				if (!url.contains("pagetype=detail")) {
					Intent i = new Intent(CodeLifeGroupbuyDetailActivity.this,
							CodeLifeOtherActivity.class);
					i.putExtra("url", url);
					startActivity(i);
					return true;
				}
				view.loadUrl(url);
				return true;
			}

		});

		// The load starts only after both clients are set, so the first page's progress, title and
		// errors are handled.
		web.loadUrl(url);

	}

	/**
	 * 匹配商品id的正则标志（Pattern.DOTALL）
	 *
	 * @value <code>32</code>
	 */
	private static final int JUST_GOODSID = 32;

	@Override
	public void onClick(View v) {
		if (v.equals(btn_back)) {
			onBackPressed();
		} else if (v.equals(reload)) { // 刷新
			reloadWeb();
		} else if (v.equals(btn_collect)) { // 收藏

			// Starting at 0 means a page with an empty title or URL falls into the code == 0
			// branch, which shows the "loading" toast when the title is still empty.
			int code = 0;
			if (!TextUtils.isEmpty(web.getTitle())
					&& !TextUtils.isEmpty(web.getUrl())) {
				int type = BarcodeUtils
						.encodeType(BarcodeType.GROUPBUY, 0);
				code = BarcodePrinter.saveCode(this, web.getTitle(), web.getUrl(),
						type, preference);
			}
			if (code == 1) {
				try {
					// 从url中解析商品id，并提交收藏
					Pattern p = Pattern.compile("id=[0-9]+", JUST_GOODSID);
					Matcher matcher = p.matcher(web.getUrl());
					boolean bfind = false;
					String temp = "";
					if (matcher.find()) {
						bfind = true;
						temp = matcher.group();

					}
					if (bfind) {
						String s = HttpUtils.postString(
								BarcodeUtils.serverUrl(COLLECTION_URL) + "?imei="
										+ BarcodeUtils.getDeviceId(this) + "&"
										+ temp, "", false);
					}
				} catch (Exception e) {
					// A failure of the post is only printed; the success toast still shows,
					// because saveCode already returned 1.
					e.printStackTrace();
				}

				setToast(getString(R.string.codelife_collect_success),
						Toast.LENGTH_SHORT);
			} else if (code == 0) {
				if (TextUtils.isEmpty(web.getTitle())) {
					setToast("页面加载中，请稍后重试", 2);
				} else
					setToast(getString(R.string.codelife_collect_fail),
							2);
			} else if (code == 2) {
				setToast(getString(R.string.codelife_collect_exist),
						Toast.LENGTH_LONG);
			}
		} else if (v.equals(btn_share)) { // 分享
			if (TextUtils.isEmpty(web.getTitle())) {
				setToast("页面加载中，请稍后重试", 2);
			} else {
				// Titles longer than 20 characters are cut to their first 19; for example, a
				// 25-character title keeps 19 characters, while a 20-character title is kept whole
				// before the "..." is added.
				String s = "我用@扫码助手 分享了来自@团800网 的团购信息：\"" + new String(web.getTitle().length() > 20 ? web.getTitle()
						.substring(0, 19) : web.getTitle()) + "... \"" + url
						+ " 即刻体验#码上生活#，客户端下载：http://download.example/ewm-sj/ ";
				BarcodeUtils.sendMail(getString(R.string.codelife_mail_subject),
						s, this);
			}
		} else if (v.equals(btn_groupbuy)) {
			// RESULT_OK tells the list activity that started this one with request code 2 to
			// reload its city list.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second argument is the same marker that shouldOverrideUrlLoading uses to keep links
		// in this view.
		setBottom(true, "pagetype=detail");
		boolean bcollect = getIntent().getBooleanExtra("collect", false);
		if (bcollect) {
			btn_groupbuy.setVisibility(View.GONE);
		}
		bindData();
	}

	@Override
	public void reloadWeb() {
		// The url field only gates the reload; the page reloaded is whatever the web view
		// currently shows.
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
