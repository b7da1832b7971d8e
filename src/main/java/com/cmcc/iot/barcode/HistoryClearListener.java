package com.cmcc.iot.barcode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * local history list footer listener: advances the page, refreshes the local list and removes the footer views
 *
 */
final class HistoryClearListener implements View.OnClickListener {

    final HistoryList list;

    private final LinearLayout layout;

    private final TextView view;

    /**
     * local history list footer listener constructor
     * 
     * @param instance
     *            active objects
     * @param layout1
     *            layout removed on click
     * @param titleBar
     *            text view removed on click
     */
    HistoryClearListener(HistoryList instance, LinearLayout layout1, TextView titleBar) {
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
        list.refreshLocalList();
        list.localContainer.removeView(layout);
        list.localContainer.removeView(this.view);
    }

}
