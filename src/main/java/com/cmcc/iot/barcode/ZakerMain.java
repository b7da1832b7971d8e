/*
 * Main menu screen. onCreate inflates the custom layout and registers this activity as click
 * listener on each menu button. onClick dispatches on the clicked view's id to open the matching
 * screen, start a scan or run an update check. onResume hides the login button while Cache reports
 * a session, so its visibility is rechecked on each return to this screen.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cmcc.iot.barcode.codelife.CodeLifeChannelActivity;
import com.cmcc.iot.barcode.common.BarcodeUtils;

public class ZakerMain extends ExtractMain implements View.OnClickListener {

	/**
	 * Public, unlike the other buttons, and its visibility is switched in onResume.
	 */
	public ImageButton loginButton;
	private ImageButton scanButton;
	private ImageButton userCenterButton;
	private ImageButton preferencesButton;
	private ImageButton encodeButton;
	private ImageButton aboutButton;
	private ImageButton disclaimerButton;
	private ImageButton helpButton;
	private ImageButton updateButton;
	/**推荐按钮**/
	private ImageButton recommendButton;
	private ImageButton codeLifeButton;//二维码生活

	public void onClick(View v) {
		// Ids not listed are ignored; each case starts one screen or action, and none waits for a
		// result here.
		switch (v.getId()) {
			case R.id.scan:
				gotoScanning(); //扫描
				break;
			case R.id.encode:
				startActivity(new Intent(ZakerMain.this, EncodeMenu.class));  //生成
				break;
			case R.id.code_life:
				startActivity(new Intent(ZakerMain.this, CodeLifeChannelActivity.class));  //二维码生活
				break;
			case R.id.custom:
				startActivity(new Intent(ZakerMain.this, Preferences.class)); //设置
				break;
			case R.id.usercenter:
				startActivity(new Intent(ZakerMain.this, UserCenter.class)); //用户中心
				break;
			case R.id.login:
				startActivity(new Intent(ZakerMain.this, Login.class)); //登录
				break;
			case R.id.help:
				// 使用帮助
				Intent help = new Intent(ZakerMain.this, WebActivity.class);
				help.putExtra("title", getString(R.string.info_help));
				help.putExtra("url", "file:///android_asset/help.html");
				help.putExtra("access", false);
				help.putExtra("ishelp", true);
				help.putExtra("hidetoolbar", true);
				this.startActivity(help);
				break;
			case R.id.about:	// 关于
				showAbout();
				break;
			case R.id.disclaimer:  // 免责声明
				startActivity(new Intent(ZakerMain.this, Disclaimer.class));
				break;
			case R.id.update: // 检测更新
				// Without a network the error dialog opens instead of a task. With one, the check
				// shows a progress dialog and passes false as cancelable to checkUpgrade.
				if (BarcodeUtils.isNetworkAvailable(this)) {
					new UpdateCheckTask(this, true, false).execute();
				} else {
					openNetErrDialog();
				}
				break;
			case R.id.recommend:
				startActivity(new Intent(ZakerMain.this, AppRecommendationActivity.class));
				break;
		}
	}

	/**initView**/
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The root is inflated by hand and then set as content, so findViewById below searches
		// this layout.
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.custom, null);
		setContentView(layout);
		loginButton = (ImageButton)findViewById(R.id.login);
		setOnClickListener(loginButton, this);
		scanButton = (ImageButton)findViewById(R.id.scan); //扫描按钮
		setOnClickListener(scanButton, this);
		codeLifeButton = (ImageButton) findViewById(R.id.code_life);
		setOnClickListener(codeLifeButton, this);
		preferencesButton = (ImageButton)findViewById(R.id.custom);
		setOnClickListener(preferencesButton, this);
		userCenterButton = (ImageButton)findViewById(R.id.usercenter);
		setOnClickListener(userCenterButton, this);
		encodeButton = (ImageButton)findViewById(R.id.encode);
		setOnClickListener(encodeButton, this);
		aboutButton = (ImageButton)findViewById(R.id.about);
		setOnClickListener(aboutButton, this);
		updateButton = (ImageButton)findViewById(R.id.update);
		setOnClickListener(updateButton, this);
		helpButton = (ImageButton)findViewById(R.id.help);
		setOnClickListener(helpButton, this);
		disclaimerButton = (ImageButton)findViewById(R.id.disclaimer);
		setOnClickListener(disclaimerButton, this);
		recommendButton = (ImageButton)findViewById(R.id.recommend);
		setOnClickListener(recommendButton, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Cache.isLoggedIn()) {
			// INVISIBLE keeps the button's space in the layout, so the other buttons do not shift
			// when a user is logged in.
			loginButton.setVisibility(View.INVISIBLE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
		}
	}
}
