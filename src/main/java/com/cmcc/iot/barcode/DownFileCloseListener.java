/*
 * Dialog button handler that finishes the DownFile activity on any button click.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class DownFileCloseListener implements
		DialogInterface.OnClickListener {

	final DownFile file;

	DownFileCloseListener(DownFile file) {
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		file.finish();
	}

}
