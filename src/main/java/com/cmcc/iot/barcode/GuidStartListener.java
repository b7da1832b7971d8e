/*
 * Leaves the guide when its start button is clicked: it opens the main screen, clears the
 * first-guide setting, and finishes the guide activity.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.view.View;

/**
 * Leaves the guide and opens the main screen
 *
 */
final class GuidStartListener implements View.OnClickListener {

    final Guid guid;

    GuidStartListener(Guid instance) {
        super();
        guid = instance;
    }

    @Override
    public final void onClick(View view) {
        Intent iData = new Intent(guid, ZakerMain.class);
        guid.startActivity(iData);
        // The setting is cleared only when this button is used, so leaving the guide another way
        // keeps it set.
        guid.settings.clearFirstGuide();
        guid.finish();
    }

}
