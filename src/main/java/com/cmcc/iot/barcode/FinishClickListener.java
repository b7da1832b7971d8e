/*
 * Closes the encode editor when the attached view is clicked.
 */
package com.cmcc.iot.barcode;

import android.view.View;

/**
 * listener that closes the encode editor
 *
 */
final class FinishClickListener implements View.OnClickListener {

    final EncodeEditor editor;

    FinishClickListener(EncodeEditor encodeEditor) {
        super();
        editor = encodeEditor;
    }

    @Override
    public final void onClick(View view) {
        // Finishing returns control to the previous activity without submitting anything.
        editor.finish();
    }
}
