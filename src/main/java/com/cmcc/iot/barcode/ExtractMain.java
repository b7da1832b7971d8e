/*
 * Start-up activity that launches an update check and shows dialog 5 when the package named by
 * targetPackage is installed. The back key needs two presses: the first sets exitPending, shows a
 * toast and sends message -1 to ExtractHandler after five seconds; a second press while
 * exitPending is still set clears the session cache, stops the download service if records are
 * pending, stops the location service and ends the process.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.cmcc.iot.barcode.service.DownLoadService;
import com.cmcc.iot.barcode.service.MyLocationService;

import java.util.List;

/**
 * 
 * 主页面
 * 
 */
public class ExtractMain extends BaseActivity {

	boolean exitPending = false;
	String mainActivityName;
	String appPackage;
	String targetPackage = "com.founder.cm.barcode";

	SharedPreferences prefs;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appPackage = this.getApplication().getPackageName();
		// Fully qualified name of the ZakerMain activity within this application's package.
		mainActivityName = appPackage + "." + ZakerMain.class.getSimpleName();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		new UpdateCheckTask(this, false, true).execute();
		checkTargetInstalled();
	}

	// 检测是否安装了targetPackage对应的应用
	private void checkTargetInstalled() {
		boolean b = false;
		// Scans every installed package and stops at the first whose name equals targetPackage.
		List<PackageInfo> pinfos = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pinfos.size(); i++) {
			String packName = pinfos.get(i).packageName;
			if (packName.equals(targetPackage)) {
				b = true;
				break;
			}
		}
		if (b) {
			showDialog(5);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (exitPending) {

				Cache.clearSession();
				// The download service is stopped and its records reset only when Cache reports
				// pending work.
				if (Cache.hasPending()) {
					stopService(new Intent(this, DownLoadService.class));
					Cache.resetRecords();
				}
				stopService(new Intent(this, MyLocationService.class));
				finish();
				// System.exit ends the whole process after finish, not just this activity.
				System.exit(0);
			} else {
				exitPending = true;
				setToast(getString(R.string.barcode_exit), 1);
				ExtractHandler exHandler = new ExtractHandler(this);
				Message msg = new Message();
				msg.what = -1;
				// Message -1 reaches ExtractHandler after 5 * 1000 ms, five seconds.
				exHandler.sendMessageDelayed(msg, 5 * 1000);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
}
