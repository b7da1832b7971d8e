/*
 * Hub screen for the user's account and stored items. onCreate binds the views, reads the caller's
 * extras and loads saved accounts. onResume and refreshLoginState switch between the logged-in and
 * logged-out panels by Cache.isLoggedIn() and redraw the counters through refreshCounts. A single
 * onClick routes every click, opening other screens or managed dialogs that onCreateDialog builds
 * by id. targetPackage, targetClass and action decide where a successful child result sends the
 * user next.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.database.EncodeDao;
import com.cmcc.iot.barcode.database.HistoryDao;
import com.cmcc.iot.barcode.database.PersonalCardDao;
import com.cmcc.iot.barcode.database.UserDao;
import com.cmcc.iot.barcode.model.KeyValue;
import com.cmcc.iot.barcode.model.ScanStats;
import com.cmcc.iot.barcode.service.DownLoadService;

import java.io.File;
import java.util.List;

public class UserCenter extends BaseActivity implements View.OnClickListener{

	LinearLayout loginLayout;//登陆未登陆的展示界面
	LinearLayout certLayout;//证书管理
	LinearLayout localFileLayout;//本地文件
	LinearLayout cardCenterLayout;//名片盒
	LinearLayout historyLayout;//历史记录
	LinearLayout loggedOutLayout;//未登陆展示界面
	LinearLayout loggedInLayout;//已登陆展示界面
	ImageView bannerView;

	TextView titleView;//标题
	TextView accountNameView;//账号名称
	TextView certCountView;//证书条数
	TextView cardCountView;//名片条数
	TextView historyCountView;//历史记录条数
	TextView totalCountView;//总条数

	ImageButton backButton;//返回按钮

	Button loginButton;
	Button registerButton;
	Button changePasswordButton;//修改密码
	Button logoutButton;//退出

	Dialog loadingDialog;
	Dialog qrDialog;

	UserDao cardRepository;
	HistoryDao serverCardStore;
	EncodeDao localCardStore;

	ScanResultParser sessionStore;
	ImageView avatarView;
	/**
	 * Display labels for saved accounts, built in onCreate; the entry for the current mobile gets
	 * a suffix.
	 */
	String[] cardNames;
	AppPreferences accountManager;
	/**
	 * Read from the launch intent's action extra (default 1) and handed back in onActivityResult's
	 * result intent.
	 */
	int action;
	/**
	 * Overwritten in onCreate with this package's CertList class, whatever the launch intent said.
	 */
	String targetClass;
	String targetPackage;
	List cardList;
	List pendingCards;
	EditText accountField;
	EditText passwordField;
	EditText confirmField;
	boolean loaded = false;

	/**文件名是否以.mbc结尾**/
	static boolean isMbcFile(String fileName) {
		// Needs a dot after the first character: "a.MBC" gives true, while ".mbc" and "abc" give
		// false; a null name throws.
		return fileName.indexOf(".") > 0 && fileName.substring(fileName.lastIndexOf(".")).equalsIgnoreCase(".mbc");
	}

	/**编码转换为下标，07及未知编码为11**/
	static int typeCodeToIndex(String code) {
		// 11 is the result for null, empty, "07" and any unlisted code. For example "06" maps to 0
		// and "08" to 7, so no code yields 6 or 10.
		int index = 11;
		if (code != null && code.length() > 0) {
			if (code.equals("01")) {
				index = 1;
			} else if (code.equals("02")) {
				index = 2;
			} else if (code.equals("03")) {
				index = 3;
			} else if (code.equals("04")) {
				index = 4;
			} else if (code.equals("05")) {
				index = 5;
			} else if (code.equals("06")) {
				index = 0;
			} else if (!code.equals("07")) {
				if (code.equals("08")) {
					index = 7;
				} else if (code.equals("09")) {
					index = 8;
				} else if (code.equals("10")) {
					index = 9;
				}
			}
		}
		return index;
	}

	/**退出时隐藏名片盒以及其他**/
	final void refreshLoginState() {
		// Runs before the isLoggedIn check below, which therefore sees the state left by
		// clearSession.
		Cache.clearSession();
		// Pending downloads are halted by stopping DownLoadService before the records are reset.
		if (Cache.hasPending()) {
			stopService(new Intent(UserCenter.this, DownLoadService.class));
			Cache.resetRecords();
		}
		// Resets the stored user numbers before refreshCounts reads them back at the end.
		accountManager.setUserNum(0, 0);
		if (Cache.isLoggedIn()) {
			loggedOutLayout.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);
			loginLayout.setClickable(false);
		} else {
			loggedOutLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
			loginLayout.setClickable(true);
		}
		refreshCounts();
	}

	final void refreshCounts() {
		// Logged-out users always see "(0)" certificates whatever stats.total holds. The total
		// line sums the HistoryDao and EncodeDao row counts, so 3 and 4 give "(7)".
		ScanStats stats = accountManager.getUserNums();
		if (Cache.isLoggedIn()) {
			certCountView.setText("("+stats.total+")");
		} else {
			certCountView.setText("(0)");
		}
		cardCountView.setText("("+stats.success+")");
		historyCountView.setText("("+stats.failure+")");
		totalCountView.setText("("+(serverCardStore.count()+localCardStore.count())+")");
	}

	/**账号设置信息验证**/
	final boolean validateRegisterInput() {
		// Checks run in order and only the first failure is toasted. Lengths are trimmed, so "
		// abcde " counts as 5 and fails the 6 to 12 rule. The password rule gets the untrimmed
		// text, while the confirm comparison trims both sides.
		boolean valid = false;
		int usernameLength = accountField.getText().toString().trim().length();
		int passwordLength = passwordField.getText().toString().trim().length();
		if (usernameLength == 0) {
			setToast(getString(R.string.msg_usernull), 2);
		} else if (usernameLength < 6 || usernameLength > 12) {
			setToast(getString(R.string.msg_username_length), 2);
		} else if (passwordLength == 0) {
			setToast(getString(R.string.msg_password_null), 2);
		} else if (BarcodeUtils.isInvalidPassword(passwordField.getText().toString())) {
			setToast(getString(R.string.msg_password_invalid), 2);
		} else if (!passwordField.getText().toString().trim().equals(confirmField.getText().toString().trim())) {
			setToast(getString(R.string.msg_pass_conf), 2);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is handled, but only RESULT_OK continues. Since onCreate always sets
		// both target fields, the shown code takes the explicit-component branch, and the
		// ZakerMain fallback is reached only if they are cleared first.
		if (resultCode == RESULT_OK) {
			Intent intent;
			if (targetPackage != null && targetClass != null) {
				intent = new Intent();
				intent.setComponent(new ComponentName(targetPackage, targetClass));
			} else {
				intent = new Intent(UserCenter.this, ZakerMain.class);
			}
			// The action extra and RESULT_OK go back to whoever started this screen, which then
			// closes.
			intent.putExtra("action", action);
			setResult(RESULT_OK, intent);
			finish();
		}
	}



	 public void onClick(View view) {

		// Each branch compares the clicked view with a field bound in onCreate; the login layout
		// and the login button both open the Login screen.
		if (view.equals(certLayout)) {//证书
			if (Cache.isLoggedIn()) {
				startActivity(new Intent(UserCenter.this, CertList.class));
			} else {
				setToast(getResources().getString(R.string.cert_login_notice), Toast.LENGTH_LONG);
			}
		}else if (view.equals(localFileLayout)) {
			startActivity(new Intent(UserCenter.this, LocalFileDirList.class));
		}else if (view.equals(loginLayout)) {
			startActivity(new Intent(UserCenter.this, Login.class));
		} else if (view.equals(changePasswordButton)) {
			if (Cache.isLoggedIn()) {
				// Managed dialog 2 is the account setting form from onCreateDialog. Logged-out
				// users go to Login with action 2 and the current targets, and come back through
				// onActivityResult.
				showDialog(2);
			} else {
				Intent intent = new Intent(UserCenter.this, Login.class);
				intent.putExtra("action", 2);
				intent.putExtra("pkg", targetPackage);
				intent.putExtra("cls", targetClass);
				startActivityForResult(intent, 0);
			}
		} else if (view.equals(logoutButton)) {
			showDialog(0);
		} else if(view.equals(cardCenterLayout)) {
			// With no personal cards yet, the user goes straight to CardInfo flagged avatardefault
			// to create one.
			List list= new PersonalCardDao(this).findAll();
			if (list != null && list.size() > 0) {
				startActivity(new Intent(UserCenter.this, CardCenter.class));
			} else {
				Intent intent = new Intent(this, CardInfo.class);
				intent.putExtra("avatardefault", true);
				startActivity(intent);
			}

		} else if (view.equals(historyLayout)) {
				startActivity(new Intent(UserCenter.this, HistoryList.class));
		} else if (view.equals(backButton)) {
			finish();
		}else if (view.equals(avatarView)) {
			String path = accountManager.getDefaultAvatar();
			// getDefaultAvatar must return non-null here; an empty path means there is no default
			// card and opens the choice dialog below.
			if (path.length() == 0) {
				//提示增加默认名片
				AlertDialog.Builder builder = new AlertDialog.Builder(UserCenter.this);
				builder.setMessage(R.string.avatar_add_notice);
				builder.setTitle(R.string.avatar_add_title);
				builder.setPositiveButton(R.string.avatar_add_btn_yes,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {//有，添加名片
						Intent intent = new Intent(UserCenter.this, CardCenter.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.avatar_add_btn_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {//无，添加名片
						Intent intent = new Intent(UserCenter.this, CardInfo.class);
						intent.putExtra("avatarpath", "");
						startActivity(intent);
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				//显示名片图片
				qrDialog = new Dialog(UserCenter.this);
				qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				qrDialog.setContentView(R.layout.dialog_qrcodeview);
				ImageView imageView = (ImageView)qrDialog.findViewById(R.id.qrcode_view);
				Bitmap bitmap = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the image bounds, so the sample size can be chosen
				// before any pixels are decoded.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int oldWidth = options.outWidth;
				int oldHeight = options.outHeight;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ALPHA_8;
				if (oldWidth != 0 && oldHeight != 0) {
					int display = 400;
					// Averages the width and height ratios to 400: a 1600 by 1200 image gives (4 +
					// 3) / 2 = 3. Images under 400 pixels give 0, which BitmapFactory treats as 1.
					options.inSampleSize = (oldWidth / display + oldHeight / display) / 2;
				}
				options.inJustDecodeBounds = false;
				// A missing file leaves bitmap null, so the dialog shows an empty image view.
				if (new File(path).exists()) {
					bitmap = BitmapFactory.decodeFile(path, options);
				}
				imageView.setImageBitmap(bitmap);
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						qrDialog.dismiss();
					}
				});
				Window dialogWindow = qrDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				// The dialog is a square 95% of the screen width, so a 720-pixel screen gives 684
				// by 684, shown at 0.9 opacity.
				int width = (int)(getWindowManager().getDefaultDisplay().getWidth()*0.95);
				lp.width = width;
				lp.height = width;
				lp.alpha = 0.9f;
				dialogWindow.setAttributes(lp);
				qrDialog.show();
			}

		}else if (view.equals(loginButton)) {
			startActivity(new Intent(UserCenter.this, Login.class));
		}else if (view.equals(registerButton)) {
			String pkg = getApplication().getPackageName();
			// Registration gets this package and its ZakerMain class as the follow-up target.
			String cls = pkg+"."+ZakerMain.class.getSimpleName();
			Intent intent = new Intent(UserCenter.this, Reg.class);
			intent.putExtra("pkg", pkg);
			intent.putExtra("cls", cls);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 创建对话框
	 */

	protected Dialog onCreateDialog(int id) {
		// Unknown ids fall through and return null.
		Dialog dialog = null;
		LayoutInflater factory = LayoutInflater.from(this);
		switch (id) {
		  case 0:
			// Logout confirmation: the positive button hands the work to SyncConfirmListener, and
			// the negative one only closes the dialog.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.result_title)
			    .setMessage(R.string.logout_confirm)
			    .setPositiveButton(R.string.confirm, new SyncConfirmListener(this))
			    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int whichButton) {//不退出
			    	}
			    }).create();
			break;
		  case 2:
			final View view = factory.inflate(R.layout.account_setting, null);
			// The fields are re-bound on every build, so validateRegisterInput always reads the
			// form that is showing now.
			accountField = (EditText) view.findViewById(R.id.account_name);
			passwordField = (EditText) view.findViewById(R.id.password);
			confirmField = (EditText) view.findViewById(R.id.password_confirm);
		    accountField.setText("");
		    passwordField.setText("");
		    confirmField.setText("");
			dialog = new AlertDialog.Builder(this).setTitle(R.string.account_password)
			    .setView(view)
			    .setOnKeyListener(new DialogInterface.OnKeyListener() {
			    	public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
			    		if (keyCode == KeyEvent.KEYCODE_BACK) {
			    			// removeDialog discards the cached managed dialog, so the next
			    			// showDialog(2) rebuilds it with empty fields. The same cleanup runs
			    			// for the back key, the cancel button and cancellation.
			    			removeDialog(2);
			    			// Without a network or a session, the panels and counters are reset
			    			// through refreshLoginState.
			    			if (!BarcodeUtils.isNetworkAvailable(UserCenter.this) || !Cache.isLoggedIn()) {
			    				refreshLoginState();
			    			}
			    		}
			    		// Returning false lets the back key keep its default handling.
			    		return false;
			    	}
			    })
			    .setPositiveButton(R.string.confirm, new SubmitFormListener(this))
			    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int whichButton) {
			    		removeDialog(2);
			    		if (!BarcodeUtils.isNetworkAvailable(UserCenter.this) || !Cache.isLoggedIn()) {
			    			refreshLoginState();
				    	}
			    	}
			    })
			    .setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
			    		removeDialog(2);
			    		if (!BarcodeUtils.isNetworkAvailable(UserCenter.this) || !Cache.isLoggedIn()) {
			    			refreshLoginState();
				    	}
					}
			    }).create();
			break;
		  case 7://引导提示
			loadingDialog = new Dialog(this, R.style.DlgGuide);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Clears the stored user centre guide flag as soon as the guide is built.
			accountManager.clearUserCenterGuide();
			LinearLayout userGuideLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.user_guide, null);
			loadingDialog.setContentView(userGuideLayout);
			// Tapping anywhere on the guide closes it.
			userGuideLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					loadingDialog.dismiss();
				}
			});
			dialog = loadingDialog;
			break;
		}
		return dialog;
	}


	/**用户中心初始化中心**/
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter);

		//显示或隐藏的线性布局
		loginLayout = (LinearLayout)findViewById(R.id.login_layout);//登录布局
		loggedOutLayout = (LinearLayout)findViewById(R.id.view_logout);//未登陆布局
		loggedInLayout = (LinearLayout)findViewById(R.id.view_login);//登陆布局
		certLayout = (LinearLayout)findViewById(R.id.view_cert);//证书布局
		localFileLayout = (LinearLayout)findViewById(R.id.view_localfile);//本地文件布局
		cardCenterLayout = (LinearLayout)findViewById(R.id.view_card);//名片布局
		historyLayout = (LinearLayout)findViewById(R.id.view_history);//历史记录布局

		titleView = (TextView)findViewById(R.id.title);//标题
		titleView.setText(R.string.usercenter);
		accountNameView = (TextView)findViewById(R.id.nickname);//账户名称
		changePasswordButton = (Button)findViewById(R.id.account_setting);//修改密码
		logoutButton = (Button)findViewById(R.id.user_logout);//注销
		backButton = (ImageButton)findViewById(R.id.back);//返回按钮
		avatarView = (ImageView)findViewById(R.id.avatar);//头像

		bannerView = (ImageView)findViewById(R.id.banner);//横幅
		loginButton = (Button)findViewById(R.id.login);
		registerButton = (Button)findViewById(R.id.sign_up);
		certCountView = (TextView)findViewById(R.id.cert_nums);//证书条数
		cardCountView = (TextView)findViewById(R.id.card_nums); //名片条数
		historyCountView = (TextView)findViewById(R.id.history_nums);//历史记录条数
		totalCountView = (TextView)findViewById(R.id.total_nums);//全部条数

		backButton.setOnClickListener(this);//返回按钮

		loginLayout.setOnClickListener(this);//登录布局
		certLayout.setOnClickListener(this);//证书布局
		localFileLayout.setOnClickListener(this);//本地文件布局
		cardCenterLayout.setOnClickListener(this);//名片布局
		historyLayout.setOnClickListener(this);//历史记录布局
		changePasswordButton.setOnClickListener(this);//修改密码
		logoutButton.setOnClickListener(this);//注销
		avatarView.setOnClickListener(this);//头像
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);//注册用户


		// Defaults to 1 when the caller passes no action extra.
		action = getIntent().getIntExtra("action", 1);//证书
		targetPackage = getIntent().getStringExtra("pkg");
		targetClass = getIntent().getStringExtra("cls");
		accountManager = new AppPreferences(this);
		sessionStore = new ScanResultParser(this);

		// Only a non-empty stored path starts the decode here, while onResume starts it again for
		// any non-null path.
		if (!TextUtils.isEmpty(accountManager.getDefaultAvatar())) {//有值
			//默认名片同时也是用户头像
			new DecodeAvatarTask(this).execute();
		}

		cardRepository = new UserDao(this);
		serverCardStore = new HistoryDao(this);
		localCardStore = new EncodeDao(this);
		cardList = cardRepository.findAll();
		if (cardList != null && cardList.size() > 0) {
			cardNames = new String[cardList.size()];
			for (int i = 0; i < cardList.size(); i++) {
				// Each entry is a KeyValue whose key is shown. With keys a and b and current
				// mobile b, the labels become "a" and "b (" plus the current_use text plus ")".
				KeyValue account = (KeyValue)cardList.get(i);
				cardNames[i] = Cache.getMobile() != null && Cache.getMobile().equals(account.key)
					? account.key + " (" + getString(R.string.current_use) + ")"
					: account.key;
			}
		}

		// Replaces the pkg and cls extras read above, so later results always target CertList in
		// this package.
		targetPackage = getApplication().getPackageName();
		targetClass = targetPackage+"."+CertList.class.getSimpleName();

		// LoadLocalFilesTask runs only while isFirstSaveFile reports true.
		if (accountManager.isFirstSaveFile()) {
			//检查并拷贝默认文件
			new LoadLocalFilesTask(this).execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike refreshLoginState, this only reflects the current login state; it does not clear
		// the session or stop downloads.
		accountNameView.setText(accountManager.getUser());
		if (Cache.isLoggedIn()) {//登陆
			loggedOutLayout.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);
			loginLayout.setClickable(false);
		} else {
			loggedOutLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
			loginLayout.setClickable(true);
		}
		refreshCounts();
		// Any non-null path, including an empty one, starts DecodeAvatarTask here.
		if (accountManager.getDefaultAvatar() != null) {
			new DecodeAvatarTask(this).execute();//头像更新的AsyncTask方法
		}
	}

}
