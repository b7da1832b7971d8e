/*
 * Dialog click handler that leads to certificate sync. External storage must be mounted; a
 * logged-in user then goes straight to openSync, while anyone else is sent to Login.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;
import android.content.Intent;

import com.cmcc.iot.barcode.common.BarcodeUtils;

/**
 * 证书列表的登录处理类
 */
final class CertListLoginListener implements DialogInterface.OnClickListener {
	final CertList certList;

	CertListLoginListener(CertList certList) {
		this.certList = certList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 先判断SD卡是否存在
		if (BarcodeUtils.isExternalStorageMounted()) {
			if (certList.Cache.isLoggedIn()) {
				// 已登录则直接打开同步界面
				certList.openSync();
			} else {
				// 跳转到登录界面
				Intent intent = new Intent(certList, Login.class);
				// Login receives action 2 and this list's package and class names, and is started
				// for a result with request code 0.
				intent.putExtra("action", 2);
				intent.putExtra("pkg", certList.packageName);
				intent.putExtra("cls", certList.selfClassName);
				certList.startActivityForResult(intent, 0);
			}
		} else {
			certList.setToast(certList.getString(R.string.err_sdcard),
					2);
		}
	}

}
