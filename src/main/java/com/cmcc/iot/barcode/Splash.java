/*
 * Start-up screen: it records device info, starts MyLocationService, runs MaskedNoticeTask every
 * time, and runs FirstRunTask while the stored "firstrun" flag reads false. If the "disclaimer"
 * flag is false it shows the disclaimer and agree controls, whose button DisclaimerAgreeListener
 * handles; otherwise it shows the splash layout, starts SubmitTask and posts a message to
 * SplashHandler after two seconds.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.service.MaskedNoticeTask;
import com.cmcc.iot.barcode.service.MyLocationService;
import com.cmcc.iot.barcode.service.SubmitTask;

public class Splash extends BaseActivity {

	ScrollView disclaimerScroll;
	LinearLayout splashLayout;
	LinearLayout agreeLayout;
	CheckBox agreeCheckBox;
	Button enterButton;

	AppPreferences prefs;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cache.initDeviceInfo(this);
		super.setContentView(R.layout.splash);

		prefs = new AppPreferences(this);

		disclaimerScroll = (ScrollView) findViewById(R.id.disclaimerScroll);
		agreeLayout = (LinearLayout) findViewById(R.id.agreeLayout);
		splashLayout = (LinearLayout) findViewById(R.id.splashLayout);
		agreeCheckBox = (CheckBox) findViewById(R.id.disclaimerAgreeCheckBox);
		enterButton = (Button) findViewById(R.id.EnterButton);

		enterButton.setOnClickListener(new DisclaimerAgreeListener(this));

		Intent service = new Intent(this, MyLocationService.class);
		startService(service);

		boolean freeUser = prefs.getBoolean2("firstrun");
		boolean reg = !(freeUser);
		if (reg) {
			new FirstRunTask(this).execute();
		}

		boolean disclaimer = prefs.getBoolean2("disclaimer");
		// Until the disclaimer is accepted, the splash layout stays hidden and nothing in this
		// method schedules leaving the screen.
		if (!disclaimer) {
			splashLayout.setVisibility(View.GONE);
			disclaimerScroll.setVisibility(View.VISIBLE);
			agreeLayout.setVisibility(View.VISIBLE);
		} else {
			disclaimerScroll.setVisibility(View.GONE);
			agreeLayout.setVisibility(View.GONE);
			splashLayout.setVisibility(View.VISIBLE);
			
			new SubmitTask(this).execute(new String[]{});

			SplashHandler h = new SplashHandler(this);
			Message msg = new Message();
			msg.what = 0;
			// Message what 0 reaches SplashHandler 2000 ms later, and only in the already-accepted
			// branch.
			h.sendMessageDelayed(msg, 2000L);
		}
		
		new MaskedNoticeTask(this).execute(new View[]{});
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back finishes the screen and then calls System.exit(0), which ends the whole process
		// instead of returning to an earlier screen; every other key goes to the default handling.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);
		} else {
			return super.onKeyDown(keyCoder, event);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
