/*
 * Callback that reports a new boolean check state to a listener.
 */
package com.cmcc.iot.barcode.widget;

public interface OnChangedListener {
	void OnChanged(boolean CheckState);
}
