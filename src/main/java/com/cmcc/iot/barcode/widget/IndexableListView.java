/*
 * A ListView that hosts a FastScrollOverlay while fast scroll is enabled: it draws the overlay on
 * top, keeps its size and adapter in step, and gives it first claim on each touch. Touches the
 * overlay does not take feed a lazily created GestureDetector, where flings reshow the strip, and
 * then normal ListView handling.
 */
package com.cmcc.iot.barcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

	private boolean fastScrollEnabled = false;
	FastScrollOverlay scroller = null;
	private GestureDetector gestureDetector = null;

	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		// The overlay is painted after the list so it appears on top of the rows.
		super.draw(canvas);
		if (scroller != null) {
			scroller.draw(canvas);
		}
	}

	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	/**
	 * Because every event is intercepted, row child views never receive touches, and all of them
	 * pass through this view's onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercept touch events.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The overlay's strip geometry comes only from this call.
		if (scroller != null)
			scroller.setSize(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scroller != null) {
			// If the scroller handled the event, do not pass it on.
			if (scroller.handleTouch(ev))
				return true;
		}
		// Created on the first touch that the overlay does not consume.
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(getContext(), new FlingListener(this));
		
		gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (scroller != null)
			scroller.setAdapter(adapter);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		fastScrollEnabled = enabled;
		if (fastScrollEnabled) {
			// An existing overlay is reused, and it reads the adapter when it is constructed;
			// disabling drops it, so its fade state is lost.
			if (scroller == null)
				scroller = new FastScrollOverlay(getContext(), this);
			scroller.show();
		} else {
			scroller = null;
		}
	}
}
