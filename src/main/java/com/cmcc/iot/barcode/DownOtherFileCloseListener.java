/*
 * Dialog button handler for the download screen: any click finishes the DownOtherFile activity it
 * holds.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * 下载界面关闭操作的监听类
 *
 */
final class DownOtherFileCloseListener implements
		DialogInterface.OnClickListener {

	final DownOtherFile activity;

	DownOtherFileCloseListener(DownOtherFile file) {
		activity = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
