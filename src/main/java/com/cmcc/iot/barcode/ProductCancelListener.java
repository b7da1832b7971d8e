/*
 * Cancelling the upload dialog calls ProductNothingActivity.cancelUpload rather than the task's
 * own cancel.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

final class ProductCancelListener implements
		DialogInterface.OnCancelListener {
	final ProductQueryTask task;

	ProductCancelListener(ProductQueryTask queryTask) {
		task = queryTask;
	}

	public final void onCancel(DialogInterface dialog) {
		ProductNothingActivity.cancelUpload();
	}
}
