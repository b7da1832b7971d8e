package com.cmcc.iot.barcode.decode;

/**
 * Callback notified of each possible point of interest in the image.
 */
public interface ResultPointCallback {
	void foundPossibleResultPoint(ResultPoint point);
}
