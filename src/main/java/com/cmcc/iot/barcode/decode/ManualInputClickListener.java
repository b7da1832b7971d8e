/*
 * Dialog button handler for entering a code by hand. Non-empty trimmed text is passed to
 * handleResult with no bitmap. Empty text shows a toast and calls ensureHandler instead.
 */
package com.cmcc.iot.barcode.decode;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.CodeType;
import com.cmcc.iot.barcode.R;

/**
 * Manual input click listener
 */
final class ManualInputClickListener implements DialogInterface.OnClickListener {
    final CodeLifeCaptureActivity activity;

    ManualInputClickListener(CodeLifeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String s = activity.codeInput.getText().toString().trim();
        if (s.length() > 0) {
            // Typed input has no captured image, so the stored bitmap is cleared.
            activity.globalData2.bitmap = null;
            // Spinner position 0 marks the entry as PROCODE; every other position marks it as QR.
            if (activity.formatSpinner.getSelectedItemPosition() == 0) {
                activity.globalData2.setScanType(CodeType.PROCODE);
            } else {
                activity.globalData2.setScanType(CodeType.QR);
            }
            activity.handleResult(s, null, false);
        } else {
            Toast.makeText(activity, R.string.manual_input_empty, Toast.LENGTH_LONG).show();
            activity.ensureHandler();
        }
    }
}
