package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * Encode progress dialog cancel event listener
 */
final class EncodeCancelListener implements DialogInterface.OnCancelListener {

    /**
     * the encode task to cancel
     */
    final EncodeTask task;

    /**
     * encode dialog cancel listener construction
     * 
     * @param instance
     *            encoding asynchronous task
     */
    EncodeCancelListener(EncodeTask instance) {
        super();
        task = instance;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancel(true); // cancel the running encode task
    }
}
