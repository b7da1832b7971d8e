/*
 * Dialog button handler that saves the barcode and then closes the modify screen.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * system dialog confirmation event listener
 */
final class ModifyConfirmListener implements DialogInterface.OnClickListener {

    final EncodeModify modify;

    ModifyConfirmListener(EncodeModify encodeModify) {
        super();
        modify = encodeModify;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Saving comes before finish() so that it runs while the activity is still active.
        modify.saveBarcode();
        modify.finish();
    }
}
