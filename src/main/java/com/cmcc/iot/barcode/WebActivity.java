/*
 * Hosts a WebView that shows the page behind a scanned or entered code, with a toolbar for back,
 * forward, reload, share, save and adding a contact card. onCreate reads the launch extras and
 * picks a path: help pages load directly, addresses containing t=tivcurl go to the player, other
 * addresses pass through SecurityCheckTask, and codes without an address go through UrlLookupTask
 * or SecurityCheckTask by type. Those tasks call back into reloadContent and loadPage, which
 * configure the WebView, its clients and the request headers. After each page finishes, its HTML
 * comes back through a JavaScript prompt so a CARD: value can be found and the card button enabled
 * via uiHandler.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodePrinter;
import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.player.PlayerActivity;
import com.cmcc.iot.barcode.service.SaveCodeTask;
import com.cmcc.iot.barcode.service.SaveTextTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends BaseActivity implements OnClickListener {
	public static int magicCode = 8722;
	String url = "";
	String title = "";
	String code = "";
	boolean allowAccess = true;
	/**
	 * Milliseconds the tips popup stays open before SecurityCheckTask dismisses it.
	 */
	long popupDelay = 3000L;

	/**
	 * Set when a scanned address or code is being shown; the scan button becomes visible only
	 * then.
	 */
	boolean showScanButton = false;
	/**
	 * Set after a download is handed off from a page with no back history; keeps reload disabled
	 * once loading completes and is cleared by back navigation.
	 */
	boolean downloadPending = false;
	boolean isHelp = false;
	boolean isLoading = false;
	/**
	 * Read from the intent with a default of true; decides the flag the tasks send (0 or 1) and
	 * whether code lookups and title saving apply.
	 */
	boolean isScan;
	boolean hideToolbar = false;
	/**
	 * Passed to saveLinkCode when saving; true unless the launch extra says otherwise.
	 */
	boolean isNotCmccUrl = true;
	boolean isHistory = false;
	/**
	 * When true the share button stays disabled.
	 */
	boolean typeFlag;
	
	WebView webView;
	ProgressBar progressBar;
	ProgressBar loadingBar;
	RelativeLayout rootLayout;
	RelativeLayout resultLayout;
	LinearLayout loadingLayout;
	LinearLayout toolbarLayout;
	LinearLayout errorLayout;
	ImageButton closeButton;
	ImageButton scanButton;
	ImageView linkIcon;
	ImageView retryIcon;
	Button retryButton;
	Button continueButton;
	Button exitButton;
	TextView titleView;
	TextView messageView;
	PopupWindow popup;
	BarcodeType codeType;
	LinearLayout backLayout;
	LinearLayout forwardLayout;
	LinearLayout reloadLayout;
	LinearLayout shareLayout;
	LinearLayout cardLayout;
	LinearLayout saveLayout;
	ImageView backIcon;
	ImageView forwardIcon;
	ImageView reloadIcon;
	ImageView shareIcon;
	ImageView cardIcon;
	ImageView saveIcon;
	AppPreferences phoneInfo;
	ScanResultParser typeParser;
	

	/**
	 * Set by UrlLookupTask before loading; makes onPageFinished show the link icon.
	 */
	boolean pageLoaded;

	/**
	 * A non-empty url is loaded and, when a code also exists, recorded through SaveCodeTask with
	 * 3; otherwise the address extracted from the code is loaded and recorded with 2. With neither
	 * url nor code nothing happens.
	 */
	final void reloadContent() {
		if (url.length() > 0) {
			loadPage(url);
			if (code.length() > 0) {
				new SaveCodeTask(this, 3, url).execute(url);
			}
		} else {
			if (code.length() > 0) {
				loadPage(BarcodeUtils.extractUrl(code));
				SaveCodeTask task = new SaveCodeTask(this, 2, code);
				task.execute(BarcodeUtils.extractUrl(code));
			}
		}
	}

	/**
	 * Runs 100 ms after onCreate via uiHandler message 1; the toolbar is hidden only when the
	 * hidetoolbar extra was set.
	 */
	final void showNavigation() {
		updateNavButtons();
		toolbarLayout.setVisibility(hideToolbar ? View.GONE : View.VISIBLE);
	}

	/**
	 * Maps null and "" to "" so no header value is null.
	 */
	final static private String orEmpty(String value) {
		return TextUtils.isEmpty(value) ? "" : value;
	}

	/**
	 * Shows the loading panel, then reconfigures the same WebView on every call, replacing its
	 * chrome client, view client and download listener, so only the latest call's handlers are
	 * active before the page request is sent.
	 */
	final void loadPage(final String pageUrl) {
		resultLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);

		final WebSettings settings = webView.getSettings();
		settings.setPluginsEnabled(true);
		settings.setJavaScriptEnabled(true);
		// The HTTP cache is bypassed and cleared, so each load fetches the page again.
		settings.setCacheMode(settings.LOAD_NO_CACHE);
		
		webView.clearCache(true);
		settings.setSupportZoom(true);// 是否可以缩放
		settings.setBuiltInZoomControls(true);// 设置是否显示缩放按钮
		settings.setSupportMultipleWindows(true);// 多窗户
		settings.setUseWideViewPort(true);// // 设置webview是否支持viewport属性,返回true
		settings.setLoadWithOverviewMode(true);// //缩放至屏幕的大小
		settings.setLoadsImagesAutomatically(true);// //设置是否自动加载图片，默认true
		settings.setAppCacheEnabled(true);// 支持缓存APP
		settings.setDatabaseEnabled(true);// 支持数据库存储
		settings.setDomStorageEnabled(true);// 支持DomStorage
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// //设置渲染的优先级
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDrawingCacheEnabled(true);

		if (BarcodeUtils.isCmwapNetwork(this) == true) {
			WebView.enablePlatformNotifications();
		} else {
			WebView.disablePlatformNotifications();
		}

		// 重载WebChromeClient方法
		WebChromeClient mWebChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				if (newProgress > 0 && newProgress < 100) {
					isLoading = true;
					progressBar.setVisibility(View.VISIBLE);
					reloadIcon.setBackgroundResource(R.drawable.btn_barcode_fresh);
				}
				if (newProgress >= 100) {
					updateNavButtons();
					isLoading = false;
					progressBar.setVisibility(View.GONE);
					reloadIcon.setBackgroundResource(R.drawable.btn_barcode_fresh_normal);
					// After a download hand-off, reload stays disabled once the page settles.
					if (downloadPending == true) {
						reloadLayout.setEnabled(false);
						reloadIcon.setEnabled(false);
					}
				}
				if (newProgress >= 30) {
					loadingBar.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				// Only prompts carrying SOURCE_PROMPT are intercepted: the default value holds the
				// page HTML sent by onPageFinished, and confirm() answers the prompt so no dialog
				// appears. Any other prompt gets the default handling.
				if (SOURCE_PROMPT.equals(message)) {
					new InJavaScriptLocalObj(WebActivity.this)
							.showSource(defaultValue == null ? "" : defaultValue);
					result.confirm();
					return true;
				}
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!TextUtils.isEmpty(title)) {
					titleView.setText(title);
				}
				// The title is saved for the code only when the code was not scanned or its prefix
				// gives the URL type; an empty title saves the unnamed-content placeholder
				// instead.
				if (!TextUtils.isEmpty(code)) {
					codeType = typeParser.typeFromPrefix(code);
					if (!isScan
							|| codeType.equals(BarcodeType.URL)) {
						if (!TextUtils.isEmpty(title)) {
							new SaveTextTask(WebActivity.this, code)
									.execute(title);
							BarcodePrinter.updateCollectionName(WebActivity.this, "未命名内容", title, code);
						} else {
							new SaveTextTask(WebActivity.this, code)
									.execute("未命名内容");
						}
					}
				}
			}

		};
		webView.setWebChromeClient(mWebChromeClient);

		WebViewClient mWebViewClient = new WebViewClient() {
			// Returns true for every URL, so the WebView never navigates on its own: tel: and
			// mailto: open the dialer or mail app, other non-http schemes go to an ACTION_VIEW
			// intent, and http(s) is loaded here without the extra headers.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					final String url) {
				if (url.startsWith("tel:")) {
					// 检测电话号码格式的正则表达式，可能较验的不严格
					if (url.matches("tel:[\\+]?(([0-9]*)-*)*")) {
						try {
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(WebActivity.this, "号码有误",
									Toast.LENGTH_LONG).show();
						}
					}
				} else if (url.startsWith("mailto:")) {
					if (url.matches("mailto:.*")) {
						try {
							Intent intent = new Intent(Intent.ACTION_SENDTO);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(WebActivity.this,
									getString(R.string.urlCaptionEmailError),
									Toast.LENGTH_LONG).show();
						}
					}
				} else if (!url.startsWith("http")
						&& !url.startsWith("https")) {
					// The scheme is handed to any app that claims it; when none does, the
					// exception is only logged.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (pageLoaded == true) {
					linkIcon.setVisibility(View.VISIBLE);
				}
				// Sends the finished page's HTML back as a prompt tagged SOURCE_PROMPT, which
				// onJsPrompt routes to InJavaScriptLocalObj to look for a CARD: value.
				view.loadUrl("javascript:prompt('" + SOURCE_PROMPT + "', document.getElementsByTagName('html')[0].innerHTML);");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Clears the previous page's card before the new page loads, so the card button
				// stays hidden until the new HTML has been scanned.
				cardCode = "";
				updateNavButtons();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Shows the retry panel; retry then reloads the WebView's current URL or repeats
				// the code lookup.
				linkIcon.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.VISIBLE);
				exitButton.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				messageView.setText(R.string.unableToConnect);
			}
		};

		webView.setWebViewClient(mWebViewClient);

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// A .mp4 download opens in a video player and this screen closes; any other file
				// goes to DownOtherFile along with the WebView cookies for that URL.
				if (url.toLowerCase().endsWith(".mp4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/mp4");
					startActivity(intent);
					finish();
				} else {
					Intent i = new Intent(WebActivity.this, DownOtherFile.class);
					i.putExtra("url", url);
					i.putExtra("cookie", CookieManager.getInstance().getCookie(url));
					startActivity(i);
					// Marked only when there is no page to go back to; back navigation clears it.
					if (!webView.canGoBack()) {
						downloadPending = true;
					}
				}
			}
		});

		
		// 设置 header
		GlobalData appData = ((GlobalData) getApplication());
		String myMobile = "";
		// Device info is initialised when either field is missing.
		if (appData.deviceModel == null || appData.channelId == null){
			appData.initDeviceInfo(this);
		} 
		if (appData.isLoggedIn()) {
			myMobile = appData.getMobile();
		}
		if(myMobile == "" && phoneInfo.getMasterAccount() != null){
			myMobile = phoneInfo.getMasterAccount();
		}
			
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("app", "barcode");
		extraHeaders.put("softver", orEmpty(appData.deviceId));// 版本
		extraHeaders.put("softname", orEmpty(appData.appId));// 应用名
		extraHeaders.put("os", orEmpty(appData.sdkVersion));// 操作系统版本
		// The device ids, the location and the mobile number are sent to the app's own server only.
		if (ScanResultParser.isKnownHost(ScanResultParser.getHost(pageUrl))) {
			extraHeaders.put("wifimac", orEmpty(appData.wifiMac));// wifi_mac
			extraHeaders.put("location", orEmpty(appData.channelId));
			extraHeaders.put("mobile", orEmpty(myMobile));// 手机号
			extraHeaders.put("deviceid", orEmpty(appData.imei));// 唯一设备ID
		}
		
		// These headers go only with this request; links followed through shouldOverrideUrlLoading
		// are loaded without them.
		webView.loadUrl(pageUrl, extraHeaders);
	}

	/**
	 * Syncs each toolbar button with the WebView and the flags: share needs allowAccess, a current
	 * URL and typeFlag false, save is off for help pages, and the card button is shown only when
	 * cardCode parses as a CARD type, so an empty cardCode always hides it.
	 */
	final void updateNavButtons() {
		if (webView.canGoBack()) {
			backLayout.setEnabled(true);
			backIcon.setEnabled(true);
		} else {
			backLayout.setEnabled(false);
			backIcon.setEnabled(false);
		}

		if (webView.canGoForward()) {
			forwardLayout.setEnabled(true);
			forwardIcon.setEnabled(true);
		} else {
			forwardLayout.setEnabled(false);
			forwardIcon.setEnabled(false);
		}
		if (allowAccess && webView.getUrl() != null && typeFlag!=true) {
			shareLayout.setEnabled(true);
			shareIcon.setEnabled(true);
		} else {
			shareLayout.setEnabled(false);
			shareIcon.setEnabled(false);
		}
		if (isHelp == false) {
			saveLayout.setEnabled(true);
			saveIcon.setEnabled(true);
		} else {
			saveLayout.setEnabled(false);
			saveIcon.setEnabled(false);

		}
		if (cardCode.length() > 0 ){
			if (typeParser.detectType(cardCode, 0).equals(BarcodeType.CARD)){
				cardLayout.setEnabled(true);
				cardIcon.setEnabled(true);
				cardLayout.setVisibility(View.VISIBLE);
				return;
			}
		} 
		cardLayout.setEnabled(false);
		cardIcon.setEnabled(false);
		cardLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(closeButton)) {
			finish();
		} else if (v.equals(retryButton)) {
			if (url.length() > 0) {
				if (url.length() > 0) {
					resultLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
					loadingBar.setVisibility(View.VISIBLE);
					webView.loadUrl(webView.getUrl());
				}
			} else {
				if (code.length() > 0) {
					new UrlLookupTask(this).execute(code);
				}
			}
		} else if (v.equals(scanButton)) {
			gotoScanning();
			finish();
		} else if (v.equals(continueButton)) {
			continueButton.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
			retryIcon.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			reloadContent();
		} else if (v.equals(exitButton)) {
			finish();
		}
	}

	/**
	 * CARD: value found in the current page's HTML, empty when none; written by
	 * InJavaScriptLocalObj and reset on each page start.
	 */
	String cardCode = "";
	/**
	 * Prompt message that lets onJsPrompt tell the source call apart from the page's own prompts.
	 */
	private static final String SOURCE_PROMPT = "local_obj:showSource";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneInfo = new AppPreferences(this);
		setContentView(R.layout.activity_web);
		typeParser = new ScanResultParser(this);
		Intent intent = getIntent();
		
		allowAccess = intent.getBooleanExtra("access", true);// 分享
		if (intent.getStringExtra("url") == null) {
		} else {
			url = getIntent().getStringExtra("url");
		}
		isScan = intent.getBooleanExtra("isScan", true);
		typeFlag = intent.getBooleanExtra("type", false);
		// Defaults to true when the extra is absent.
		isNotCmccUrl = intent.hasExtra("isNotCmCCURL") == true ? getIntent()
				.getBooleanExtra("isNotCmCCURL", true) : true;
		if (intent.getStringExtra("code") == null) {
		} else {
			code = intent.getStringExtra("code");
		}
		if (intent.getStringExtra("title") == null) {
			title = getString(R.string.empty);
		} else {
			title = intent.getStringExtra("title");
		}
		isHelp = intent.getBooleanExtra("ishelp", false);
		hideToolbar = intent.getBooleanExtra("hidetoolbar", false);
		isHistory = intent.hasExtra("isHistory") ? intent.getBooleanExtra(
				"isHistory", false) : false;

		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
		closeButton = (ImageButton) findViewById(R.id.closeButton);
		titleView = (TextView) findViewById(R.id.titleView);
		linkIcon = (ImageView) findViewById(R.id.linkIcon);
		resultLayout = (RelativeLayout) findViewById(R.id.resultLayout);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		toolbarLayout = (LinearLayout) findViewById(R.id.toolbarLayout);
		messageView = (TextView) findViewById(R.id.messageView);
		retryButton = (Button) findViewById(R.id.retryButton);
		continueButton = (Button) findViewById(R.id.continueButton);
		exitButton = (Button) findViewById(R.id.exitButton);
		retryIcon = (ImageView) findViewById(R.id.retryIcon);
		scanButton = (ImageButton) findViewById(R.id.scanButton);
		errorLayout = (LinearLayout) findViewById(R.id.errorLayout);

		titleView.setFocusable(true);

		closeButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		closeButton.setVisibility(View.GONE);
		scanButton.setVisibility(View.INVISIBLE);
		titleView.setText(title);
		progressBar.setVisibility(View.GONE);
		toolbarLayout.setVisibility(View.VISIBLE);
		backLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.backLayout);
		forwardLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.forwardLayout);
		reloadLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.reloadLayout);
		shareLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.shareLayout);
		cardLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.cardLayout);
		saveLayout = (LinearLayout) toolbarLayout.findViewById(R.id.saveLayout);
		backIcon = (ImageView) toolbarLayout.findViewById(R.id.backIcon);
		forwardIcon = (ImageView) toolbarLayout.findViewById(R.id.forwardIcon);
		reloadIcon = (ImageView) toolbarLayout.findViewById(R.id.reloadIcon);
		shareIcon = (ImageView) toolbarLayout.findViewById(R.id.shareIcon);
		cardIcon = (ImageView) toolbarLayout.findViewById(R.id.cardIcon);
		saveIcon = (ImageView) toolbarLayout.findViewById(R.id.saveIcon);

		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
					downloadPending = false;
					updateNavButtons();
				}
			}
		});
		forwardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
					updateNavButtons();
				}

			}
		});

		reloadLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoading) {
					webView.stopLoading();
				} else {
					webView.reload();
				}
			}
		});

		shareLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (allowAccess && webView.getUrl() != null) {
					BarcodeUtils.openUrl(WebActivity.this, webView.getUrl());
				}
			}
		});

		saveLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String webTitle = "";
				if(TextUtils.isEmpty(webView.getTitle())){
					webTitle = "未命名内容";
				}else{
					webTitle = webView.getTitle();
				}
				int code1 = BarcodePrinter.saveLinkCode(WebActivity.this, webTitle, code,url,isNotCmccUrl,phoneInfo);
				if (code1 == 1) {
					setToast(getString(R.string.saveNetSuccess), Toast.LENGTH_SHORT);
				} else if (code1 == 0) {
					setToast(getString(R.string.saveFailed), 2);
				} else if (code1 == 2) {
					setToast(getString(R.string.saveLocalSuccess), Toast.LENGTH_LONG);
				}
			}
		});

		cardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BarcodeUtils.addContact(WebActivity.this, typeParser.parseContact(cardCode));
			}
		});

		if (url.length() > 0) {//判断扫描结果
			if (isHelp == false) {
				if (url.startsWith("http://") || url.startsWith("https://")) {
				} else {
					url = "http://" + url;
				}
				showScanButton = true;
			}
			if (isHelp == true) {
				loadPage(url);
			} else if (url.contains("t=tivcurl")) {// 保存链接扫描直播保存

				if(isHistory==false){
					if (code.length() > 0) {
						new SaveCodeTask(this, 3, url).execute(url);
					}
				}
				Intent intentPlay = new Intent(WebActivity.this,
						PlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putBoolean("isScan", isHistory==true?false:true);
				intentPlay.putExtras(bundle);
				startActivity(intentPlay);
				WebActivity.this.finish();

			} else {
				new SecurityCheckTask(this).execute(url);
			}
		} else {
			// Without an address, a code that was not scanned or whose prefix gives the URL type
			// goes to UrlLookupTask; other scanned codes have their embedded address
			// security-checked first.
			if (code.length() > 0) {
				showScanButton = true;
				codeType = typeParser.typeFromPrefix(code);
				if (!isScan
						|| codeType.equals(BarcodeType.URL)) {
					new UrlLookupTask(this).execute(code);
				} else {

					new SecurityCheckTask(this)
							.execute(BarcodeUtils.extractUrl(code));
				}
			}
		}
		closeButton.setVisibility(View.VISIBLE);
		if (showScanButton == true && isHelp == false) {
			scanButton.setVisibility(View.VISIBLE);
		}

		// Posts message 1 after 100 ms so showNavigation runs on the UI thread; the timer cancels
		// itself after firing.
		final Timer timer1 = new Timer();
		timer1.schedule(new TimerTask() {

			@Override
			public void run() {
				uiHandler.sendEmptyMessage(1);
				timer1.cancel();
			}
		}, 100);
		updateNavButtons();
		// Runs the card scan on empty HTML, which sets cardCode to "" and posts message 2 for
		// another toolbar refresh.
		new InJavaScriptLocalObj(this).showSource("");
	}

	/**
	 * Created with the activity on the main thread, so timer and prompt callbacks run their
	 * toolbar work there: 1 shows the toolbar, 2 refreshes button states, other codes are ignored.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showNavigation();
				break;
			case 2:
				updateNavButtons();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				downloadPending = false;
			} else {
				finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
