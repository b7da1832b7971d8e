/*
 * Sign-in screen that checks a phone number and password and starts LoginTask when the network is
 * up. onCreate fills the fields and check boxes from AppPreferences, attaches the listeners and
 * turns the stored accounts from UserDao into labels for the account dialog. Registration opens
 * Reg for a result. A RESULT_OK coming back from any started activity ends this screen through
 * returnResult, which gives the caller an intent carrying the action code.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.database.UserDao;
import com.cmcc.iot.barcode.model.KeyValue;

import java.util.List;

public class Login extends BaseActivity implements OnClickListener {

	Button registerButton;
	Button loginButton;
	Button accountButton;
	Button forgotPwdButton;
	ImageButton backButton;

	EditText phoneInput;
	EditText passwordInput;
	TextView titleView;
	CheckBox rememberCheck;
	CheckBox autoLoginCheck;
	/**
	 * Action code from the launching intent, default 1, passed back unchanged in the result
	 * intent.
	 */
	int action;
	/**
	 * Optional target component from the "pkg" and "cls" extras; returnResult uses it only when
	 * both are present.
	 */
	String pkgName;
	String clsName;
	AppPreferences prefs;
	UserDao accountRepository;
	List accounts;
	String[] accountNames;
	boolean loginInProgress = false;

	/**
	 * Without both pkg and cls the result intent targets ZakerMain; it then sets RESULT_OK and
	 * finishes.
	 */
	final void returnResult() {
		Intent resultIntent;

		if ((this.pkgName != null) && (this.clsName != null)) {
			resultIntent = new Intent();
			resultIntent.setComponent(new ComponentName(this.pkgName, this.clsName));
		} else {
			resultIntent = new Intent(this, ZakerMain.class);
		}
		resultIntent.putExtra("action", this.action);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any request code counts; a child that returns anything other than RESULT_OK leaves this
		// screen open.
		if (resultCode == RESULT_OK)
			returnResult();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.loginButton)) {
			boolean isPass = true;
			// Checks stop at the first failure and show one toast. The order is: empty phone,
			// trimmed length other than 11, failed isMobileNumber, then empty password. A 10-digit
			// entry fails on length before the number check runs.
			if (this.phoneInput.getText().toString().trim().length() == 0) {
				setToast(getString(R.string.reg_msg_input_mobile), 2);
				isPass = false;
			} else if (this.phoneInput.getText().toString().trim().length() != 11) {
				setToast(getString(R.string.reg_msg_mobile_length), 2);
				isPass = false;
			} else if (!BarcodeUtils.isMobileNumber(this.phoneInput.getText().toString().trim())) {
				setToast(getString(R.string.reg_msg_mobile_error), 2);
				isPass = false;
			} else if (this.passwordInput.getText().toString().trim().length() == 0) {
				setToast(getString(R.string.reg_msg_input_pwd), 2);
				isPass = false;
			}
			if (isPass) {
				if (BarcodeUtils.isNetworkAvailable(this)) {
					// The flag is cleared before the task starts; with no network the base class
					// error dialog shows instead.
					loginInProgress = false;

					new LoginTask(this).execute();
					} else {
						super.openNetErrDialog();
					}

			} else {
				return;
			}

		} else if (v.equals(this.registerButton)) {
			// Passes this app's package and that package plus ".ZakerMain" as the pkg and cls
			// extras; package a.b gives a.b.ZakerMain.
			String pname = getApplication().getPackageName();
			String cname = pname + "." + ZakerMain.class.getSimpleName();
			Intent intent = new Intent(this, Reg.class);
			intent.putExtra("pkg", pname);
			intent.putExtra("cls", cname);
			startActivityForResult(intent, 0);
		} else if (v.equals(this.accountButton)) {
			// The dialog lists the accountNames built in onCreate, and AccountSelectListener
			// handles the picked item.
			if ((this.accounts != null) && (this.accounts.size() > 0)) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

				builder.setTitle(R.string.lb_usr_accounts)
				.setItems(this.accountNames, new AccountSelectListener(this));

				AlertDialog ad = builder.create();
				ad.show();
			} else {
				setToast(getString(R.string.login_msg_no_accounts), 2);
			}
		} else if (v.equals(this.forgotPwdButton)){
			forgetPwd(getString(R.string.forget_pwd_url));
		} else if (v.equals(this.backButton)) {
			finish();
		}
	}

	@Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.login);
		this.action = getIntent().getIntExtra("action", 1);
		this.pkgName = getIntent().getStringExtra("pkg");
		this.clsName = getIntent().getStringExtra("cls");
		this.prefs = new AppPreferences(this);
		this.accountRepository = new UserDao(this);

		this.registerButton = ((Button) findViewById(R.id.btnCreate));
		this.loginButton = ((Button) findViewById(R.id.login));
		this.phoneInput = ((EditText) findViewById(R.id.phone));
		this.passwordInput = ((EditText) findViewById(R.id.pwd));
		this.rememberCheck = ((CheckBox) findViewById(R.id.remember));
		this.autoLoginCheck = ((CheckBox) findViewById(R.id.auto_login));
		this.accountButton = ((Button) findViewById(R.id.btnAccount));
		this.titleView = ((TextView) findViewById(R.id.title));
		this.forgotPwdButton =(Button) findViewById(R.id.btnForgotPwd);
		this.backButton = ((ImageButton) findViewById(R.id.leftBtn));

		this.backButton.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
		this.accountButton.setOnClickListener(this);
		this.forgotPwdButton.setOnClickListener(this);

		// The saved user and password fill the inputs, and a non-empty saved password ticks
		// remember. Both check boxes get their state before their listeners are attached below, so
		// this initial state does not fire them.
		this.phoneInput.setText(this.prefs.getUser());
		this.passwordInput.setText(this.prefs.getPwd());

		if (this.prefs.getPwd().length() > 0) {
			this.rememberCheck.setChecked(true);
		}
		this.autoLoginCheck.setChecked(this.prefs.isAutoLogin());

		this.titleView.setText(R.string.login);
		this.autoLoginCheck.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
		this.rememberCheck.setOnCheckedChangeListener(new RememberAccountListener(this));
		this.passwordInput.setOnKeyListener(new PasswordKeyListener(this));
		this.phoneInput.setOnKeyListener(new AccountKeyListener(this));
		this.accounts = this.accountRepository.findAll();
		// With no stored accounts onCreate stops here and accountNames stays null; the account
		// button checks accounts first, so it only shows a toast.
		if ((this.accounts == null) || (this.accounts.size() <= 0)) {
			return;
		}
		this.accountNames = new String[this.accounts.size()];
		for (int i = 0; i < this.accounts.size(); i++) {
			KeyValue account = (KeyValue) this.accounts.get(i);
			// Each element is cast to KeyValue. The entry whose key matches Cache.getMobile gets
			// the current-account label appended in parentheses; the others show the key alone.
			if ((Cache.getMobile() != null) && (Cache.getMobile().equals(account.key)))
				this.accountNames[i] = new StringBuilder(String.valueOf(account.key)).append(" (").append(getString(R.string.item_current_account)).append(")").toString();
			else
				this.accountNames[i] = account.key;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
