/*
 * Draws a rounded track with a round knob and flips a boolean state on each click; the state
 * starts true, and a change redraws the view before the BooleanCallback, if one is set, hears the
 * new value.
 */
package com.cmcc.iot.barcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-state slide switch: a click or setState moves the knob and tells the listener the new
 * state. It starts on (knob right).
 */
public class SlipButton extends View implements View.OnClickListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean state = true;
	private BooleanCallback listener;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnToggleListener(BooleanCallback listener) {
		this.listener = listener;
	}

	public void setState(boolean state) {
		// Setting the current value again does nothing: no redraw and no callback.
		if (this.state != state) {
			this.state = state;
			invalidate();
			if (listener != null)
				listener.onToggled(state);
		}
	}

	@Override
	public void onClick(View view) {
		setState(!state);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Radius is half the height; in a 100×40 view it is 20, so the knob centre sits at x=80
		// when on and x=20 when off, with a knob radius of 17.
		float width = getWidth(), radius = getHeight() / 2f;
		paint.setColor(state ? 0xff43a047 : 0xff1e88e5);
		canvas.drawRoundRect(0, 0, width, 2 * radius, radius, radius, paint);
		paint.setColor(0xffffffff);
		canvas.drawCircle(state ? width - radius : radius, radius, radius - 3, paint);
	}
}
