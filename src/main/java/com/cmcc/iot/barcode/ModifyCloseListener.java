/*
 * Dialog button handler that finishes the modify screen without saving.
 */
package com.cmcc.iot.barcode;

import android.content.DialogInterface;

/**
 * system dialog cancel the event listener
 */
final class ModifyCloseListener implements DialogInterface.OnClickListener {

    final EncodeModify modify;

    ModifyCloseListener(EncodeModify encodeModify) {
        super();
        modify = encodeModify;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing is saved before finishing, unlike the confirm handler.
        modify.finish();
    }
}
