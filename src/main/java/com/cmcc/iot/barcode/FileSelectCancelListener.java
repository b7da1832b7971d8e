package com.cmcc.iot.barcode;

import android.view.View;

/**
 * selected file cancel the response event listeners
 */
final class FileSelectCancelListener implements View.OnClickListener {

    final FileSelector selector;

    /**
     * file selection cancel listener construct
     * 
     * @param fileSelector
     */
    FileSelectCancelListener(FileSelector fileSelector) {
        super();
        selector = fileSelector;
    }

    @Override
    public final void onClick(View view) {
        selector.finish();
    }

}
