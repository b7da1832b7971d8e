/*
 * Registration screen that checks a mobile number, a verification code and a password entered
 * twice, then starts a RegisterTask. The verify button asks the base class's getVerify to send a
 * code, with a limit on how often; the submit button runs its checks in a fixed order and toasts
 * only the first failure. onCreate must run before any click, since it binds the views and makes
 * this activity their click listener.
 */
package com.cmcc.iot.barcode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.database.UserDao;

public class Reg extends BaseActivity implements View.OnClickListener {

	ImageButton backButton;
	Button      verifyButton;
	Button      submitButton;
	EditText    phoneInput;
	EditText    captchaInput;
	EditText    passwordInput;
	EditText    confirmPasswordInput;
	TextView    tipText;
	
	AppPreferences prefs;
	String         pkgName;
	String         clsName;
	UserDao        storage;
	/**
	 * Length in milliseconds of the block that starts once three codes have been requested.
	 */
	private int verifyIntervalMs = 30000;
	private long lastVerifyTime = 0;
	/**
	 * Codes requested since the last reset; when it reaches 3, the next verify click resets it to
	 * 0.
	 */
	private int verifyCount = 0;
	
	@Override
	public void onClick(View v) {
		if(v.equals(verifyButton)){
			if (phoneInput.getText().toString().trim().length() == 0) {
				super.setToast(getString(R.string.AI3008_focus_phone), 2);
				return;
			}
			
			if (phoneInput.getText().toString().trim().length() == 0) {
				super.setToast(getString(R.string.AI3008_focus_phone), 2);
				return;
			}
			
			// The exact length of 11 is checked before the stricter isMobileNumber test, so a
			// wrong length gets its own message.
			if (phoneInput.getText().toString().trim().length() != 11) {
				super.setToast(getString(R.string.AI3006_err_mobile), 2);
				return;
			}
			
			if (!BarcodeUtils
					.isMobileNumber(phoneInput.getText().toString().trim())) {
				super.setToast(getString(R.string.AI3015_err_valid_mobile), 2);
				return;
			}
		
			if (!BarcodeUtils.isNetworkAvailable(this)) {
				super.openNetErrDialog();
				return;
			}
			long openTime = System.currentTimeMillis();
			// Trace from the start: lastVerifyTime is 0, so the first three clicks each send a
			// code and verifyCount reaches 3. A fourth click, say at 5 s, sets lastVerifyTime to 5
			// s and the count to 0; the test below then fails because 0 is not above 30000, so it
			// shows the limit toast. Clicks up to 35 s toast too, and the first click after that
			// sends, with the count restarting at 1.
			if(verifyCount==3){
				lastVerifyTime = openTime;
				verifyCount = 0;
			}
			if(openTime-lastVerifyTime>verifyIntervalMs){
				super.getVerify(phoneInput.getText().toString().trim(), "2");
				verifyCount++;
			}else{
				super.setToast("30秒之内只能验证3次", 2);
			}
		}else if(v.equals(submitButton)){
			// Each check runs only if all earlier ones passed, so at most one toast appears, and
			// valid records whether any failed.
			boolean valid = true;
			if (phoneInput.getText().toString().trim().length() == 0) {
				super.setToast(getString(R.string.AI3008_focus_phone), 2);
				valid = false;
			} else if (phoneInput.getText().toString().trim().length() != 11) {
				super.setToast(getString(R.string.AI3006_err_mobile), 2);
				valid = false;
			} else if (!BarcodeUtils
				.isMobileNumber(phoneInput.getText().toString().trim())) {
				super.setToast(getString(R.string.AI3015_err_valid_mobile), 2);
				valid = false;
			} else if (captchaInput.getText().toString().trim().length() == 0) {
				super.setToast(getString(R.string.AI3017_focus_verifycode), 2);
				valid = false;
			} else if (BarcodeUtils.isInvalidPassword(passwordInput.getText()
					.toString())) {
				super.setToast(
					getString(R.string.AI3014_modpwd_error_new_pwd), 2);
				valid = false;
			} else if (!passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString()
					.trim()))	{
				super.setToast(
					getString(R.string.AI3003_reg_pwd_mismatch), 2);
				valid = false;
			}
			if (valid) {
				if (!BarcodeUtils.isNetworkAvailable(this)) {
					super.openNetErrDialog();
				} else {
					new RegisterTask(this).execute();
				}
			}
		}else if(v.equals(backButton)){
			finish();
		}
	}
	
	/**
	 * init widget
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.reg);
		
		prefs = new AppPreferences(this);
		pkgName = getIntent().getStringExtra("pkg");
		clsName = getIntent().getStringExtra("cls");
		storage = new UserDao(this);
		
		verifyButton = (Button) findViewById(R.id.captchaButton);
		phoneInput = (EditText) findViewById(R.id.phoneInput);
		captchaInput = (EditText) findViewById(R.id.captchaInput);
		passwordInput = (EditText) findViewById(R.id.passwordInput);
		confirmPasswordInput = (EditText) findViewById(R.id.confirmPasswordInput);
		submitButton = (Button) findViewById(R.id.submitButton);
		tipText = (TextView) findViewById(R.id.title_label);
		backButton = (ImageButton) findViewById(R.id.backButton);
		
		backButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		tipText.setText(R.string.reg_tip);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
