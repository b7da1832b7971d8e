/*
 * Shows a web page in a WebView under a title bar, with two progress bars, an error panel and an
 * optional bottom toolbar. onCreate inflates the layout, and initControl binds the views and their
 * listeners. loadPage then sets up the WebView and records the URL that reloadWeb depends on. The
 * chrome client drives the progress bars and the title, while the embedded client swaps in the
 * error panel on failure and keeps link taps inside the WebView. getDataAsync looks up a
 * collection summary off the main thread, then either opens the collection list or shows a toast.
 */
package com.cmcc.iot.barcode.codelife;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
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
import android.widget.Toast;

import com.cmcc.iot.barcode.BaseActivity;
import com.cmcc.iot.barcode.LocalFileList_noradio;
import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.model.ViewConfig;
import com.cmcc.iot.barcode.codelife.net.CodeLifeClient;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.database.CollectionDao;

import java.util.List;

public class CodeLifeWebActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * showTools compares a page type against these two strings exactly with equals, so any other
	 * value changes only the group-buy button.
	 */
	public final static String PAGETYPE_LIST = "pagetype=list";
	public final static String PAGETYPE_DETAIL = "pagetype=detail";
	public final static String TYPE_GROUPBUY = "type=groupbuy";
	private static final String TYPE_INTEGRATION = "type=integration";
	private static final String TYPE_MORDEN = "type=morden123";

	LinearLayout web_page;
	LinearLayout err_page;
	TextView title;
	/**
	 * processbar follows the chrome client's progress while a page loads; loadingbar appears when
	 * a load starts and is hidden once progress reaches 30.
	 */
	ProgressBar processbar, loadingbar;
	ImageButton btn_back;
	TextView msg;
	LinearLayout block_city;
	TextView tv_city;

	LinearLayout btn_groupbuy;
	LinearLayout btn_near;
	LinearLayout btn_search;
	LinearLayout btn_mine;
	LinearLayout btn_collect;
	LinearLayout btn_share;
	ImageView iv_scan;

	WebView web;
	CookieManager cookieManager;
	CodeLifeClient clClient;
	AppPreferences preference;
	/**
	 * reloadWeb does nothing while this stays empty. loadPage sets this field from its own
	 * parameter.
	 */
	private String url = "";
	String strTitle = "";
	LinearLayout btn_right;
	LinearLayout tool_bar;
	Button reload;
	/**
	 * Only the chrome client writes this: it is true while progress is between 1 and 99 and false
	 * at 100.
	 */
	boolean webIsLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preference = new AppPreferences(this);
		clClient = new CodeLifeClient();
		setContentView(R.layout.codelife_page);
		initControl();
	}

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

		// toolbars
		iv_scan = (ImageView) findViewById(R.id.iv_scan);
		tool_bar = (LinearLayout) findViewById(R.id.tool_bar);
		btn_near = (LinearLayout) findViewById(R.id.ll_near);
		btn_search = (LinearLayout) findViewById(R.id.ll_search);
		btn_mine = (LinearLayout) findViewById(R.id.ll_mine);
		btn_collect = (LinearLayout) findViewById(R.id.ll_collection);
		btn_share = (LinearLayout) findViewById(R.id.ll_share);
		btn_groupbuy = (LinearLayout) findViewById(R.id.ll_group);

		btn_back.setOnClickListener(this);
		btn_near.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_mine.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_groupbuy.setOnClickListener(this);
		reload.setOnClickListener(this);

		// strTitle is still empty here, so the title stays blank until onReceivedTitle supplies
		// the page title.
		title.setText(strTitle);
		// Starts with the toolbar and city block hidden; an empty page type is harmless because
		// the hide branch never calls showTools.
		setBottom(false, "");
		processbar.setVisibility(View.GONE);
		block_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cityIntent = new Intent(CodeLifeWebActivity.this, CityListActivity.class);
				// The city list is started for a result with request code 1.
				startActivityForResult(cityIntent, 1);

			}
		});
	}

	void loadPage(final String url) {
		// This must be stored before loading, because reloadWeb does nothing while url is empty.
		this.url = url;
		err_page.setVisibility(View.GONE);
		web_page.setVisibility(View.VISIBLE);
		loadingbar.setVisibility(View.VISIBLE);

		web.getSettings().setPluginsEnabled(true);
		web.getSettings().setJavaScriptEnabled(true);

		// Turning off the cache and clearing it, including disk files, makes each load fetch from
		// the network.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.clearCache(true);
		web.getSettings().setSupportZoom(true);

		// Platform notifications are turned on only when BarcodeUtils reports a cmwap network, and
		// turned off otherwise.
		final boolean isCmwap = BarcodeUtils.isCmwapNetwork(this);
		if (isCmwap) {
			WebView.enablePlatformNotifications();
		} else {
			WebView.disablePlatformNotifications();
		}

		// A new chrome client replaces the old one on every loadPage call.
		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				processbar.setProgress(progress);
				// Worked example: at progress 10 processbar shows and loadingbar stays visible; at
				// 50 loadingbar is also hidden; at 100 both are hidden and webIsLoading becomes
				// false.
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

			public void onReceivedTitle(WebView view, String webtitle) {
				// A null title is ignored, so the previous title stays.
				if (webtitle != null) {
					title.setText(webtitle);
				}
			}
		});


		web.setWebViewClient(new EmbeddedWebViewClient());
		web.loadUrl(url);
	}

	class EmbeddedWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Swaps the web panel for the error panel; the reload button on that panel calls
			// reloadWeb.
			err_page.setVisibility(View.VISIBLE);
			web_page.setVisibility(View.GONE);

			msg.setText(R.string.neterror_msg);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView, and returning true stops the system from
			// handing the URL to another app.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and closes the activity only when no
		// earlier page remains.
		if (web.canGoBack()) {
			web.goBack();
		} else {
			finish();
		}
	}

	public void reloadWeb() {
		// The check uses the URL that loadPage stored, but the reload uses web.getUrl(), the page
		// currently shown after any in-page navigation.
		if (!TextUtils.isEmpty(url)) {
			err_page.setVisibility(View.GONE);
			web_page.setVisibility(View.VISIBLE);
			loadingbar.setVisibility(View.VISIBLE);
			web.loadUrl(web.getUrl());
		}
	}

	@Override
	public void onClick(View v) {
		// Of the views registered with this listener, only btn_back and reload lead to an action
		// here.
		if (v.equals(btn_back)) {
			onBackPressed();
		} else if (v.equals(reload)) {
			reloadWeb();
		}

	}

	void setBottom(boolean isShow, String pageType) {
		if (isShow) {
			tool_bar.setVisibility(View.VISIBLE);
			showTools(pageType);
		} else {
			tool_bar.setVisibility(View.GONE);
			// INVISIBLE keeps the city block's layout space, whereas the toolbar is removed with
			// GONE.
			block_city.setVisibility(View.INVISIBLE);
		}
	}

	void showBtnCity(boolean isShow) {
		if (isShow) {
			block_city.setVisibility(View.VISIBLE);
			// The city text is read from preferences each time the block is shown.
			tv_city.setText(preference.getCity());
		} else {
			block_city.setVisibility(View.INVISIBLE);
		}
	}

	void showTools(String pageType) {
		btn_groupbuy.setVisibility(View.VISIBLE);
		// pageType must not be null, because equals is called on it.
		if (pageType.equals(PAGETYPE_LIST)) {
			btn_collect.setVisibility(View.GONE);
			btn_share.setVisibility(View.GONE);

			btn_near.setVisibility(View.VISIBLE);
			btn_search.setVisibility(View.VISIBLE);
			btn_mine.setVisibility(View.VISIBLE);
			// The scan icon is hidden only on list pages; the detail branch leaves its visibility
			// unchanged.
			iv_scan.setVisibility(View.GONE);

		} else if (pageType.equals(PAGETYPE_DETAIL)) {
			btn_near.setVisibility(View.GONE);
			btn_search.setVisibility(View.GONE);
			btn_mine.setVisibility(View.GONE);

			btn_collect.setVisibility(View.VISIBLE);
			btn_share.setVisibility(View.VISIBLE);
		}

	}

	void startMyCollection(ViewConfig viewConfig) {
		Intent intent = new Intent(this, LocalFileList_noradio.class);
		Bundle bundle = new Bundle();
		// The ViewConfig travels to the collection list as a Serializable extra under the key
		// "obj".
		bundle.putSerializable("obj", viewConfig);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	class getDataAsync extends AsyncTask<Void, Integer, ViewConfig> {

		@Override
		protected ViewConfig doInBackground(Void... params) {
			ViewConfig mineViewInfo = null;
			// The database query runs on the background thread; a null or empty result leaves
			// mineViewInfo null.
			final List<ViewConfig> infos = new CollectionDao(CodeLifeWebActivity.this).queryTypeSummaries();
			if (null != infos && infos.size() > 0) {
				// the last entry of kind 12 wins
				for (final ViewConfig viewInfo : infos) {
					if (viewInfo.kind == 12) {
						mineViewInfo = viewInfo;
					}
				}
			}
			return mineViewInfo;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ViewConfig result) {
			// result is null when there is no kind-12 entry, and then a toast is shown in place of
			// opening the list.
			if (result != null) {
				startMyCollection(result);
			} else {
				setToast("还没有收藏", Toast.LENGTH_SHORT);
			}
		}
	}
}
