/*
 * Broadcast receiver that acts only when the intent carries down_complete set to true. It then
 * reloads the certificate list and asks for delete confirmation when the cached scan count exceeds
 * the cached version.
 */
package com.cmcc.iot.barcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 名片夹证书列表信息通知的接收器类
 */
final class CertListDownloadReceiver extends BroadcastReceiver {
	final CertList certList;
	
	CertListDownloadReceiver(CertList certList) {
		this.certList = certList;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		boolean boo = intent.getBooleanExtra("down_complete", false);
		if (boo) {
			certList.checkLoginAndLoad();
			if (certList.Cache.getScanCount() > certList.Cache.getVersion())
				certList.showDeleteConfirm();
		}
	}
}
