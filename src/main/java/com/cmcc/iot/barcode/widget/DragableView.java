package com.cmcc.iot.barcode.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that follows the finger: EncodeModify shows the styled code in it, to be dragged
 * where the user likes.
 */
public class DragableView extends ImageView {

	private float lastX;
	private float lastY;

	public DragableView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int dx = (int) (event.getRawX() - lastX);
			int dy = (int) (event.getRawY() - lastY);
			layout(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
		}
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}
}
