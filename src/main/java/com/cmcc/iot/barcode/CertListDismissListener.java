/*
 * Button handler for a CertList dialog whose onClick body is empty, so the click itself changes no
 * list or dialog state.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 证书列表对话框按钮的监听器类，点击后不做处理
 */
final class CertListDismissListener implements DialogInterface.OnClickListener {
	final CertList certList;
	
	CertListDismissListener(CertList certList) {
		this.certList = certList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
