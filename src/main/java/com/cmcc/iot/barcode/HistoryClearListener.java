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
     * @param layout
     *            layout removed on click
     * @param view
     *            text view removed on click
     */
    HistoryClearListener(HistoryList instance, LinearLayout layout, TextView view) {
        super();
        list = instance;
        this.layout = layout;
        this.view = view;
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
