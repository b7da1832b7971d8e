package com.cmcc.iot.barcode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * online history list footer listener: advances the page, reloads the online list and removes the footer views
 *
 */
final class HistoryDeleteListener implements View.OnClickListener {

    final HistoryList list;

    private final LinearLayout layout;

    private final TextView view;

    /**
     * online history list footer listener constructor
     * 
     * @param instance
     *            active objects
     * @param layout1
     *            layout removed on click
     * @param titleBar
     *            text view removed on click
     */
    HistoryDeleteListener(HistoryList instance, LinearLayout layout1, TextView titleBar) {
        super();
        list = instance;
        this.layout = layout1;
        this.view = titleBar;
    }

    @Override
    public final void onClick(View view) {
        list.pageIndex++;
        list.cleared = true;
        list.exitEditMode();
        list.hideCheckBoxes();
        list.loadOnlineList();
        list.onlineContainer.removeView(layout);
        list.onlineContainer.removeView(this.view);
    }

}
