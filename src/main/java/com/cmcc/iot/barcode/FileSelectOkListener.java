/*
 * Closes the file selector and returns the chosen path to the calling activity in a result intent,
 * using result code 2 and the extra "file".
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * selected file a response event listeners
 */
final class FileSelectOkListener implements View.OnClickListener {

    final FileSelector selector;

    /**
     * file selection listener construct
     * 
     * @param fileSelector
     */
    FileSelectOkListener(FileSelector fileSelector) {
        super();
        selector = fileSelector;
    }

    @Override
    public final void onClick(View view) {
        Intent iData = new Intent(selector, Preferences.class);
        Bundle extras = new Bundle();
        // selectedPath may still be null if nothing was picked; the value is passed through
        // unchanged.
        extras.putString("file", selector.selectedPath);
        iData.putExtras(extras);
        // The result must be set before finish() so that the caller receives it.
        selector.setResult(2, iData);
        selector.finish();
    }

}
