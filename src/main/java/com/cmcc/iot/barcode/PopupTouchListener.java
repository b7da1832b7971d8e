package com.cmcc.iot.barcode;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup window when a touch happens outside of it
 */
final class PopupTouchListener implements View.OnTouchListener {

    final EncodeModify modify;

    private final PopupWindow popup;

    /**
     * popup outside-touch listener construction
     * @param encodeModify
     * @param popupWindow
     */
    PopupTouchListener(EncodeModify encodeModify, PopupWindow popupWindow) {
        super();
        modify = encodeModify;
        popup = popupWindow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            return true;
        }

        return false;
    }

}
