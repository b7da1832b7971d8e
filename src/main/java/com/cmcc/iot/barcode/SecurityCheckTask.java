/*
 * Runs the security check on an address before its page is shown. In the background it picks a
 * mobile number (the logged-in one, else the stored master account), loads a session token if none
 * is cached, and queries the client for the address's detail only when a session id exists. On the
 * UI thread the reply decides the outcome: a reply whose name is "0" shows a timed tips popup and
 * loads the content, another type-0 reply shows a warning panel with a continue button, and
 * anything else loads the content at once. onPreExecute first hides the result panel and shows the
 * loading spinner.
 */
package com.cmcc.iot.barcode;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ContactEntry;

import java.util.Timer;
import java.util.TimerTask;

class SecurityCheckTask extends AsyncTask<String, Void, String> {

	final WebActivity activity;
	/**
	 * Starts as an empty entry so onPostExecute can read its fields even when no session was
	 * obtained and no query ran.
	 */
	ContactEntry internetData = null;

	SecurityCheckTask(final WebActivity activity) {
		super();
		this.activity = activity;
		internetData = new ContactEntry();
	}

	/**
	 * Content view of the tips popup; inflated only in the passing branch of onPostExecute.
	 */
	private View popView;
	

	@Override
	protected String doInBackground(String... texts) {
		String myMobile = "";
		
		if (activity.Cache.isLoggedIn()) {
			myMobile = activity.Cache.getMobile();
		}
		// Falls back to the master account when no logged-in mobile was found.
		if(myMobile == "" && activity.phoneInfo.getMasterAccount() != null){
			myMobile = activity.phoneInfo.getMasterAccount();
		}
		
		// 获取 session
		if(activity.Cache.sessionId == null || activity.Cache.sessionId.length() == 0) {
			BarcodeUtils.loadToken(activity);
		}
		
		int checkTilldata = -1;
		// The query runs only with a non-empty session id; without one internetData stays the
		// empty entry made in the constructor.
		if(activity.Cache.sessionId != null && activity.Cache.sessionId.length() > 0) {
			// isScan true sends 0, false sends 1; the value stays -1 only when the query is
			// skipped.
			checkTilldata = activity.isScan ? 0 : 1;
			// 条码接口 url 安全校验
			internetData = activity.client.queryInternetDetail(checkTilldata, texts[0], BarcodeUtils.encryptText(myMobile, activity.Cache.sessionId), BarcodeUtils.isCmwapNetwork(activity), activity);
		}
		// The result string is never inspected; onPostExecute reads internetData instead.
		return "ok";
	}

	@Override
	protected void onPostExecute(String result) {
		// All UI work is skipped once the activity is finishing.
		if (activity.isFinishing() == false) {
			// Only a type-0 user is examined further; a missing user or any other type loads the
			// content directly in the outer else.
			if (internetData.user != null
					&& internetData.user.type == 0) {
				// A name of "0" is the passing case; any other name, including null, shows the
				// warning panel instead.
				if (internetData.name != null&&internetData.name.equals("0")) {
					popView = LayoutInflater.from(activity).inflate(
							R.layout.popup_other, null);
					TextView textViewSecurity = (TextView) popView
							.findViewById(R.id.securityTips);
					textViewSecurity.setText(Html.fromHtml(activity
							.getString(R.string.html_txt_securityTips)));
					// LinkMovementMethod makes the links in the HTML tip text clickable.
					textViewSecurity.setMovementMethod(LinkMovementMethod
							.getInstance());
					textViewSecurity.setLinkTextColor(Color.CYAN);
					final PopupWindow window = makePopupWindow(popView);
					// TimerTask runs on the timer's own thread, so dismissal goes through this
					// Handler, created here on the UI thread where onPostExecute runs, before
					// touching the window.
					final Handler timeout = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							if (activity.isFinishing() == false) {
								window.dismiss();
							}
							return false;
						}

					});
					// One-shot timer: fires once after popupDelay ms (3000 by default) and then
					// cancels itself so its thread ends.
					final Timer popTimer = new Timer();
					popTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							timeout.sendEmptyMessage(0);
							popTimer.cancel();
						}
					}, activity.popupDelay);
					
					activity.popup = window;
					// Any exception from showing the popup is only logged, so the content below
					// still loads.
					try {
						activity.popup.showAsDropDown(activity.rootLayout);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// 条码 url加载解析
					activity.reloadContent();
				} else {
					// Warning panel: continue button and retry icon shown, retry button hidden;
					// continue later calls reloadContent to load the content anyway.
					activity.resultLayout.setVisibility(View.VISIBLE);
					activity.errorLayout.setVisibility(View.VISIBLE);
					activity.continueButton.setVisibility(View.VISIBLE);
					activity.retryIcon.setVisibility(View.VISIBLE);
					activity.retryButton.setVisibility(View.GONE);
					activity.loadingLayout.setVisibility(View.GONE);

					// With a phone value the warning names it through the securityWarn format
					// string; otherwise a fixed HTML warning is shown.
					if(!TextUtils.isEmpty(internetData.phone)) {
						String WarnTips = String.format(activity.getString(R.string.securityWarn), internetData.phone);
						activity.messageView.setText(Html.fromHtml(WarnTips));
					} else {
						activity.messageView.setText(Html.fromHtml(activity
							.getString(R.string.html_txt_securityWarn)));
					}
					
					if (activity.retryButton != null) {
						activity.retryButton.setVisibility(View.GONE);
					}

				}
				
			} else {
				activity.reloadContent();
			}
			// Reached on every path once the activity is not finishing, so the scan button appears
			// whether or not the check passed.
			if (activity.showScanButton) {
				activity.scanButton.setVisibility(View.VISIBLE);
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
	
	/**
	 * Builds a full-width, wrap-height, focusable popup for the given view; returns null only for
	 * a null view.
	 */
	private PopupWindow makePopupWindow(View v) {
		if (v == null) {
			return null;
		}
		final PopupWindow popupWindow = new PopupWindow(v,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches reach this interceptor because setOutsideTouchable is on; such a
				// touch dismisses the popup and is consumed, other events pass through.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		return popupWindow;
	}

}
