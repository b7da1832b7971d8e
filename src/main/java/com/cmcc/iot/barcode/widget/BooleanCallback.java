package com.cmcc.iot.barcode.widget;

/**
 * Callback that receives a boolean state change.
 */
public interface BooleanCallback {

	/**
	 * Called with the new state.
	 * 
	 * @param down
	 *            the new state
	 */
	public void onToggled(boolean down);
}
