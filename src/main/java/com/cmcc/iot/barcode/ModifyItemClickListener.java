/*
 * Gallery click handler that passes the tapped item's position to the modify screen as the
 * foreground color choice.
 */
package com.cmcc.iot.barcode;

import android.view.View;
import android.widget.AdapterView;

/**
 * gallery item click listener that applies the selected foreground color
 *
 */
final class ModifyItemClickListener implements AdapterView.OnItemClickListener {

    final EncodeModify modify;

    ModifyItemClickListener(EncodeModify encodeModify) {
        super();
        modify = encodeModify;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // The zero-based position is passed unchanged, so its meaning depends on the order of the
         // attached adapter's items.
         modify.setForegroundColor(position);
    }

}
