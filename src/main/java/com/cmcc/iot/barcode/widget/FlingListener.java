/*
 * A gesture listener that makes an IndexableListView's index strip reappear on every fling, then
 * returns the default fling result.
 */
package com.cmcc.iot.barcode.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {
	final IndexableListView listView;

	FlingListener(IndexableListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// scroller is null while fast scroll is disabled.
		if (this.listView.scroller != null) {
			this.listView.scroller.show();
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
