/*
 * Shows the channel home page in a WebView, using the channel address plus device id, OS and app
 * version, and routes link clicks itself. Group-buy list links open CodeLifeGroupbuyListActivity
 * with the stored city id appended, or open CityListActivity first when no city is stored; links
 * on the channel server load in place; any other link opens CodeLifeOtherActivity. A city chosen
 * in the picker updates the city label and reopens the first captured list link for that city.
 */
package com.cmcc.iot.barcode.codelife;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.SortableItem;

import java.util.ArrayList;

public class CodeLifeChannelActivity extends CodeLifeWebActivity implements OnClickListener {

	/** 频道入口地址 */
	public static final String CHANNEL_URL = "http://203.0.113.10:80/GroupBuy/action/wap/channel!enter.action";
	private String url;
	/**
	 * List links captured by EmbeddedWebViewClient in click order; onActivityResult and the
	 * "listurl" extra use only the first.
	 */
	ArrayList urlList;

	/**
	 * Clears the captured links before the first load. For a device id D and version V, the
	 * address ends with "?imei=D&os=android&ver=V".
	 */
	private void bindData() {
		urlList = new ArrayList();
		setBottom(false, "");
		String imei = BarcodeUtils.getDeviceId(this);
		url = BarcodeUtils.serverUrl(CHANNEL_URL) + "?imei=" + imei + "&os=android" + "&ver=" + BarcodeUtils.getAppVersion(this);
		loadPage(url);
	}

	@Override
	void initControl() {
		web = (WebView) findViewById(R.id.wv_web);
		processbar = (ProgressBar) findViewById(R.id.loading);
		loadingbar = (ProgressBar) findViewById(R.id.loading_bar);

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_right = (LinearLayout) findViewById(R.id.btn_right);
		block_city = (LinearLayout) findViewById(R.id.block_city);
		title = (TextView) findViewById(R.id.tv_title);
		tv_city = (TextView) findViewById(R.id.tv_city);
		err_page = (LinearLayout) findViewById(R.id.network_error);
		web_page = (LinearLayout) findViewById(R.id.layout_web);
		msg = (TextView) findViewById(R.id.tv_error_msg);
		reload = (Button) findViewById(R.id.btn_reload);
		iv_scan = (ImageView) findViewById(R.id.iv_scan);
		// 底部导航
		tool_bar = (LinearLayout) findViewById(R.id.tool_bar);
		btn_near = (LinearLayout) findViewById(R.id.ll_near);
		btn_search = (LinearLayout) findViewById(R.id.ll_search);
		btn_mine = (LinearLayout) findViewById(R.id.ll_mine);
		btn_collect = (LinearLayout) findViewById(R.id.ll_collection);
		btn_share = (LinearLayout) findViewById(R.id.ll_share);
		btn_groupbuy = (LinearLayout) findViewById(R.id.ll_group);

		btn_back.setOnClickListener(this);
		// 工具条
		btn_near.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_mine.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		// 团购列表
		btn_groupbuy.setOnClickListener(this);
		// 错误刷新
		reload.setOnClickListener(this);
		title.setText(strTitle);
		// 初始化工具条
		setBottom(false, "");
		processbar.setVisibility(View.GONE);
		// 顶部城市切换
		block_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 is also used by EmbeddedWebViewClient, so onActivityResult
				// handles results from both places the same way.
				Intent intent = new Intent(CodeLifeChannelActivity.this, CityListActivity.class);
				startActivityForResult(intent, 1);
			}
		});

	}

	/**
	 * The cache mode is no-cache and the cache is cleared on every call, so each page is fetched
	 * from the server again.
	 */
	@Override
	void loadPage(String mUrl) {
		err_page.setVisibility(View.GONE);
		web_page.setVisibility(View.VISIBLE);
		loadingbar.setVisibility(View.VISIBLE);
		web.getSettings().setPluginsEnabled(true);
		web.getSettings().setJavaScriptEnabled(true);
		// 不使用缓存
		WebSettings webSettings = web.getSettings();
		webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
		web.clearCache(true);
		// 设置可以支持缩放
		web.getSettings().setSupportZoom(true);

		// 如果是WAP网络 show the notify
		if (BarcodeUtils.isCmwapNetwork(this)) {
			WebView.enablePlatformNotifications();
		} else {
			WebView.disablePlatformNotifications();
		}
		web.setWebChromeClient(new WebChromeClient() {
			// processbar follows progress and is visible only between 1 and 99; loadingbar, which
			// loadPage shows, hides once progress reaches 30.
			public void onProgressChanged(WebView view, int progress) {
				processbar.setProgress(progress);
				if (progress > 0 && progress < 100) {
					webIsLoading = true;
					processbar.setVisibility(View.VISIBLE);
				}
				if (progress >= 100) {
					webIsLoading = false;
					processbar.setVisibility(View.GONE);
				}
				if (progress >= 30) {
					loadingbar.setVisibility(View.GONE);
				}
			}

			public void onReceivedTitle(WebView view, String td) {
				if (td != null) title.setText(td);
			}
		});
		web.setWebViewClient(new EmbeddedWebViewClient(this));
		web.loadUrl(mUrl);
	}

	/**
	 * Handles the city picker result from either request-code-1 caller, and treats an order of -1
	 * as no city. The label reads the name back from preferences, which CityListActivity saved
	 * before finishing. If a list link was captured, the first one is reopened with the new id;
	 * for example, id 12 gives "...&cityId=12".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			SortableItem sortableItem = (SortableItem) intent.getSerializableExtra(CityListActivity.EXTRA_CITY);
			if (sortableItem != null) {
				int cityId = sortableItem.getOrder();
				if (cityId != -1) {
					tv_city.setText(preference.getCity());
					// clear the history
					web.clearHistory();
					if (this instanceof CodeLifeChannelActivity && !urlList.isEmpty()) {
						Intent intent1 = new Intent(this, CodeLifeGroupbuyListActivity.class);
						intent1.putExtra("url",
								(String) urlList.get(0) + "&cityId=" + cityId);
						startActivity(intent1);
					}
				}
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindData();
	}

	/**
	 * Reloads the WebView's current page, not the initial channel address, and does nothing until
	 * bindData has built that address.
	 */
	@Override
	public void reloadWeb() {
		if (TextUtils.isEmpty(url)) return;
		err_page.setVisibility(View.GONE);
		web_page.setVisibility(View.VISIBLE);
		loadingbar.setVisibility(View.VISIBLE);
		web.loadUrl(web.getUrl());
	}

	static class EmbeddedWebViewClient extends WebViewClient {

		final CodeLifeChannelActivity activity;

		EmbeddedWebViewClient(CodeLifeChannelActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * Any load error replaces the web area with the error page and its reload button.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			activity.err_page.setVisibility(View.VISIBLE);
			activity.web_page.setVisibility(View.GONE);
			activity.msg.setText(R.string.load_error_web);

		}

		/**
		 * Returns true for every URL, so the WebView never navigates by itself; only the channel
		 * branch loads the URL explicitly.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果是显示列表
			if (url.contains("type=groupbuy") && url.contains("pagetype=list")) {
				// Each list link is recorded before the city check, so when the picker opens,
				// onActivityResult can reopen the first recorded link once a city is chosen. With
				// a stored city id 12, the tapped link gets "&cityId=12" appended.
				activity.urlList.add(url);
				int cityId = activity.preference.getCityId();
				if (cityId == -1) {
					Intent intent = new Intent(activity, CityListActivity.class);
					activity.startActivityForResult(intent, 1);
				} else {
					url = url + "&cityId=" + cityId;
					Intent intent = new Intent(activity, CodeLifeGroupbuyListActivity.class);
					intent.putExtra("url", url);
					// "listurl" carries the first captured list link, which need not be the one
					// just tapped.
					intent.putExtra("listurl", (String) activity.urlList.get(0));
					activity.startActivity(intent);
				}
			} else if (url.contains(BarcodeUtils.serverUrl(CodeLifeChannelActivity.CHANNEL_URL))) {
				view.loadUrl(url);
			} else {
				Intent intent = new Intent(activity, CodeLifeOtherActivity.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
			}
			return true;
		}
	}

}
