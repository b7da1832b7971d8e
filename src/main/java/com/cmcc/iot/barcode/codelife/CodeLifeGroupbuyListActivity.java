/*
 * Shows group-buy list pages for the chosen city in the base class's web view and routes each link
 * by markers in its URL. bindData appends the device id to the launch URL, and also the stored
 * city id unless that id is -1. List links ("type=groupbuy" and "pagetype=list") either get the
 * city id appended or, when no city is chosen, open CityListActivity with request 1. Detail links
 * open CodeLifeGroupbuyDetailActivity with request 2. An OK result from either request runs
 * goToGroupbuyList. The bottom buttons load nearby results from the location in the application's
 * extraParams, a city search, or the full list.
 */
package com.cmcc.iot.barcode.codelife;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.graphics.Bitmap;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.model.SortableItem;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.service.MyLocationService;

import java.util.Map;

public class CodeLifeGroupbuyListActivity extends CodeLifeWebActivity {
	/**
	 * Set first by bindData, then replaced by the nearby and search buttons; goToGroupbuyList
	 * rebuilds its URL from the intent extra instead.
	 */
	private String url;
	/**
	 * Ends with "?", so the query starts directly with latitude; SEARCH_URL ends with "cityId=",
	 * so the city id is appended straight after it.
	 */
	private final static String NEAR_URL = "http://203.0.113.10:80/GroupBuy/action/wap/commodity!getUserLocatComm.action?";
	private final static String SEARCH_URL = "http://203.0.113.10:80/GroupBuy/action/wap/commodity!enterSearchPage.action?cityId=";

	private void bindData() {
		url = getIntent().getStringExtra("url");
		// The launch URL is expected to already have a query, since "&" is appended:
		// "...?type=groupbuy" becomes "...?type=groupbuy&imei=<id>&cityId=5" when the city id is
		// 5.
		url = url + "&imei=" + BarcodeUtils.getDeviceId(this);
		// cityId为-1则用不带cityId的url，否则用带cityId的url
		if (preference.getCityId() != -1) {
			url = url + "&cityId=" + preference.getCityId();
		}
		loadPage(url);
	}

	/**
	 * 跳转到所选城市的团购列表页，未选择城市时不处理
	 */
	void goToGroupbuyList() {
		// A city id of -1 means no city has been chosen; in that case nothing is reloaded and the
		// city label is left as it is.
		int cityId = preference.getCityId();
		if (cityId != -1) {
			tv_city.setText(preference.getCity());
			web.clearHistory();
			if (this instanceof CodeLifeGroupbuyListActivity) {
				String url = getIntent().getStringExtra("url");
				// Everything from "&cityId" on is dropped before the current id is added:
				// "...&pagetype=list&cityId=3&x=1" with city 7 loads "...&pagetype=list&cityId=7".
				// The imei added by bindData is not part of this URL.
				int idx = url.indexOf("&cityId");
				if (idx != -1) {
					url = url.substring(0, idx);
				}
				web.loadUrl(url + "&cityId=" + cityId);
			}
		}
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

			// The city button is set on both start and finish, so it matches the page during
			// loading and after redirects.
			@Override
			public void onPageFinished(WebView view, String url) {
				// 团购列表页才显示城市按钮

				if (url.contains("type=groupbuy")
						&& url.contains("pagetype=list")) {
					showBtnCity(true);
				} else {
					showBtnCity(false);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.contains("type=groupbuy")
						&& url.contains("pagetype=list")) {
					showBtnCity(true);
				} else {
					showBtnCity(false);
				}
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

				// With city 5, a list link gets "&cityId=5" and is loaded here; with -1 the link
				// is not loaded at all, and the city chooser opens instead.
				if (url.contains("type=groupbuy")
						&& url.contains("pagetype=list")) {
					// 获取城市id后加载相应的团购列表
					int cityId = preference.getCityId();
					// cityId 为 -1 跳转到城市列表页面
					if (cityId == -1) {
						Intent i = new Intent(
								CodeLifeGroupbuyListActivity.this,
								CityListActivity.class);
						startActivityForResult(i, 1);
						return true;
					} else {
						url += "&cityId=" + cityId;
					}

				} else if (url.contains("pagetype=detail")) {
					Intent i = new Intent(CodeLifeGroupbuyListActivity.this,
							CodeLifeGroupbuyDetailActivity.class);
					i.putExtra("url", url);
					// The "listurl" extra is passed on unchanged to the detail screen.
					i.putExtra("listurl",
							getIntent().getStringExtra("listurl"));
					i.putExtra("collect", false);
					startActivityForResult(i, 2);
					return true;

				}
				view.loadUrl(url);
				return true;
			}

		});

		web.loadUrl(url);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the city chooser. A result without "extra_city" is ignored; the returned
		// city object itself is not read, because goToGroupbuyList takes the id and name from
		// preference.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				SortableItem city = (SortableItem) data
						.getSerializableExtra("extra_city");
				if (city == null)
					return;
				goToGroupbuyList();
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				goToGroupbuyList();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (block_city.getVisibility() == View.VISIBLE) {
			finish();
		}
		// Back first steps through the web history, and the activity finishes only when there is
		// none left.
		if (web.canGoBack()) {
			web.goBack();

		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_back)) {
			onBackPressed();
		} else if (v.equals(reload)) { // 刷新
			reloadWeb();
		} else if (v.equals(btn_near)) { // 附近的点
			// 启动定位服务
			Intent startLocation = new Intent(this, MyLocationService.class);
			startService(startLocation);
			Map<String, String> result = ((GlobalData) getApplication()).extraParams;
			if (result != null) {
				// 未获取到经纬度
				if ((result.get("latitude")).equals("0.0")
						&& (result.get("longitude")).equals("0.0")) {
					// 定位异常,再次启动定位服务，并提示用户稍后重试
					Intent reStartLocation = new Intent(this,
							MyLocationService.class);
					startService(reStartLocation);
					setToast("定位失败,请稍后重试", Toast.LENGTH_SHORT);
				} else {
					// For latitude "39.9" and longitude "116.4" this gives NEAR_URL followed by
					// "latitude=39.9&longitude=116.4&imei=<id>"; the values are used as stored,
					// without encoding.
					url = BarcodeUtils.serverUrl(NEAR_URL) + "latitude=" + (result.get("latitude"))
							+ "&longitude=" + (result.get("longitude"));
					url += "&imei=" + BarcodeUtils.getDeviceId(this);

					web.loadUrl(url);
				}
			} else {
				setToast("定位失败,请稍后重试", Toast.LENGTH_SHORT);
			}
		} else if (v.equals(btn_search)) {// 搜索
			int cityId = preference.getCityId();
			if (cityId != -1) {
				// For city 7 the search URL ends "cityId=7&imei=<id>"; without a chosen city, only
				// a toast is shown.
				url = BarcodeUtils.serverUrl(SEARCH_URL) + cityId;
				url += "&imei=" + BarcodeUtils.getDeviceId(this);
				web.loadUrl(url);
			} else {
				setToast("请先选择城市", Toast.LENGTH_SHORT);
			}
		} else if (v.equals(btn_mine)) { // 我的团购
			new getDataAsync().execute();
		} else if (v.equals(btn_groupbuy)) {// 全部团购
			goToGroupbuyList();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBottom(true, "pagetype=list");
		// The city button is shown before the first page loads; the page callbacks then show or
		// hide it for each URL.
		showBtnCity(true);
		// 启动定位服务
		Intent startLocation = new Intent(this, MyLocationService.class);
		// Started when the activity is created, so a position may already be stored by the time
		// the nearby button is pressed.
		startService(startLocation);
		bindData();
	}
}
