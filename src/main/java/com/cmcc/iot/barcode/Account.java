/*
 * Account-management screen that switches its buttons between logged-in and logged-out states
 * using the shared GlobalData session, starts Login and Reg for a result, and runs a logout
 * confirmation and a change-password dialog. onCreate binds the views and listeners and calls
 * refreshButtons. Each click either starts another activity or calls showDialog, and
 * onCreateDialog builds those dialogs once per id. onActivityResult redraws the buttons after a
 * successful login and can reopen the password dialog. onCreateDialog assigns the password
 * dialog's input fields and validateModifyPwd reads them, so that dialog must exist before
 * validation runs.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.service.DownLoadService;

public class Account extends BaseActivity implements View.OnClickListener {


	TextView titleText;

	TextView accountText;
	Button loginButton;
	Button logoutButton;
	Button switchAccountButton;
	Button registerButton;
	Button modifyPwdButton;
	Button forgetPwdButton;

	/**
	 * packageName and mainActivityName go to Login and Reg as the "pkg" and "cls" extras. For a
	 * package a.b the class name becomes a.b.ZakerMain.
	 */
	String packageName;
	String mainActivityName;
	AppPreferences preferences;
	/**
	 * These three fields are set only when the DIALOG_MODIFY_PWD dialog is first created and are
	 * null before that.
	 */
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		preferences = new AppPreferences(this);
		titleText = (TextView) findViewById(R.id.title_text);
		accountText = (TextView) findViewById(R.id.account_text);
		loginButton = (Button) findViewById(R.id.action_login);
		logoutButton = (Button) findViewById(R.id.action_logout);
		switchAccountButton = (Button) findViewById(R.id.action_switch);
		registerButton = (Button) findViewById(R.id.action_register);
		modifyPwdButton = (Button) findViewById(R.id.action_change_password);
		forgetPwdButton = (Button) findViewById(R.id.action_reset_password);

		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		switchAccountButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		modifyPwdButton.setOnClickListener(this);
		forgetPwdButton.setOnClickListener(this);
		titleText.setText(R.string.account_manage);
		// refreshButtons reads Cache, which BaseActivity.onCreate set above, so it must run after
		// super.onCreate.
		refreshButtons();

		packageName = getApplication().getPackageName();
		mainActivityName = packageName + "." + ZakerMain.class.getSimpleName();

	}

	/**
	 * Hides the three session buttons first. When logged in it shows logout and switch along with
	 * the phone number; otherwise it shows login and a prompt. The register, change and reset
	 * buttons keep whatever visibility they had.
	 */
	private void refreshButtons() {
		loginButton.setVisibility(View.GONE);
		logoutButton.setVisibility(View.GONE);
		switchAccountButton.setVisibility(View.GONE);
		if (Cache.isLoggedIn()) {
			accountText.setText(Cache.getMobile());
			logoutButton.setVisibility(View.VISIBLE);
			switchAccountButton.setVisibility(View.VISIBLE);
		} else {
			accountText.setText(getString(R.string.login_in));
			loginButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(loginButton)) {
			Intent intent = new Intent(this, Login.class);
			// Action 1 is a plain login. The modify-password path sends DIALOG_MODIFY_PWD (2)
			// instead, so its result can reopen that dialog.
			intent.putExtra("action", 1);
			intent.putExtra("pkg", packageName);
			intent.putExtra("cls", mainActivityName);
			startActivityForResult(intent, 0);
		} else if (v.equals(logoutButton)) {
			showDialog(DIALOG_EXIT);
		} else if (v.equals(switchAccountButton)) {
			Intent intent = new Intent(this, Login.class);
			intent.putExtra("action", 1);
			intent.putExtra("pkg", packageName);
			intent.putExtra("cls", mainActivityName);
			// Same launch as login, except autologin is false.
			intent.putExtra("autologin", false);
			startActivityForResult(intent, 0);
		} else if (v.equals(registerButton)) {
			Intent intent = new Intent(this, Reg.class);
			intent.putExtra("pkg", packageName);
			intent.putExtra("cls", mainActivityName);
			startActivityForResult(intent, 0);
		} else if (v.equals(modifyPwdButton)) {
			if (Cache.isLoggedIn()) {
				showDialog(DIALOG_MODIFY_PWD);

			} else {
				// When not logged in, the user is sent to Login with action DIALOG_MODIFY_PWD, and
				// onActivityResult reopens the dialog once the session exists.
				Intent intent = new Intent(this, Login.class);
				intent.putExtra("action", DIALOG_MODIFY_PWD);
				intent.putExtra("pkg", packageName);
				intent.putExtra("cls", mainActivityName);
				startActivityForResult(intent, 0);
			}
		} else if (v.equals(forgetPwdButton)) {
			this.forgetPwd(getString(R.string.reset_pwd));

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The default is 1 when the extra is absent, and 1 matches no case below. Only a
			// result carrying 2 reopens the password dialog, and only if the user is logged in by
			// then.
			int action = data.getIntExtra("action", 1);
			if (Cache.isLoggedIn()) {
				refreshButtons();
			}
			switch (action) {

			case DIALOG_MODIFY_PWD:
				if (Cache.isLoggedIn()){
					showDialog(DIALOG_MODIFY_PWD);
				}
				break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity keeps the dialog returned for each id and reuses it on later showDialog
		// calls, so this runs once per id. Any other id returns null.
		Dialog dialog = null;
		LayoutInflater factory = LayoutInflater.from(this);
		switch (id) {
		case DIALOG_EXIT:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.comfirm_exit_account)
					.setMessage(R.string.comfirm_description)
					.setPositiveButton(R.string.confirm,
							new AccountConfirmListener(this))
					.setNegativeButton(R.string.cancle,
							new AccountDialogListener(this)).create();
			break;
		case DIALOG_MODIFY_PWD:
			final View view2 = factory.inflate(R.layout.modify_psd, null);
			// Stored in fields so that validateModifyPwd can read the text after the user presses
			// confirm.
			oldPwdInput = (EditText) view2.findViewById(R.id.old_password);
			newPwdInput = (EditText) view2.findViewById(R.id.new_password);
			confirmPwdInput = (EditText) view2
					.findViewById(R.id.confirm_password);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.modify_pwd).setView(view2)
					.setOnKeyListener(new AccountDialogKeyListener(this))
					.setPositiveButton(R.string.confirm,
							new AccountSubmitListener(this))
					.setNegativeButton(R.string.cancle,
							new DialogShowingListener(this)).create();
			break;

		}
		return dialog;
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast. The old password
	 * must be present and 6 to 12 characters after trimming. The new password must be present and
	 * pass BarcodeUtils.isInvalidPassword, and so must the confirmation. Finally the new password
	 * must equal the confirmation. Example: a 5-character old password shows old_pw_length and
	 * returns false without looking at the new fields.
	 */
	final boolean validateModifyPwd() {
		boolean checked = false;
		final int oldPwLen = oldPwdInput.getText().toString().trim().length();
		final int newPwLen = newPwdInput.getText().toString().trim().length();
		final int confirmPw = confirmPwdInput.getText().toString().trim()
				.length();
		if (oldPwLen == 0) {
			this.setToast(this.getString(R.string.input_old_pwd), 2);
		} else {
			if ((oldPwLen < 6) || (oldPwLen > 12)) {
				this.setToast(this.getString(R.string.old_pw_length), 2);
			} else {
				if (newPwLen == 0) {
					this.setToast(this.getString(R.string.input_new_pwd), 2);
				} else {
					if (BarcodeUtils.isInvalidPassword(newPwdInput.getText()
							.toString().trim())) {
						this.setToast(this.getString(R.string.inco_password), 2);
					} else {
						if (confirmPw == 0) {
							this.setToast(this.getString(R.string.input_new_pwd), 2);
						} else {
							if (BarcodeUtils.isInvalidPassword(confirmPwdInput
									.getText().toString().trim())) {
								this.setToast(this.getString(R.string.inco_password), 2);
							} else {
								if (!newPwdInput.getText().toString().trim()
										.equals(confirmPwdInput.getText().toString().trim())) {
									this.setToast(this.getString(R.string.compare_password), 2);
								} else {
									checked = true;
								}

							}
						}
					}
				}
			}
		}
		return checked;
	}

	/**
	 * Clears the session first. DownLoadService is stopped and its records reset only when
	 * something is pending. The buttons are then redrawn for the logged-out state.
	 */
	final void logout() {
		Cache.clearSession();
		// if there is pending download, stop
		if (Cache.hasPending()) {
			stopService(new Intent(this, DownLoadService.class));
			Cache.resetRecords();
		}
		refreshButtons();

	}

}
