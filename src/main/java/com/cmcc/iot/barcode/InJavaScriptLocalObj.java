/*
 * Pulls the first hidden-input value beginning with CARD: out of page HTML into the activity's
 * cardCode (empty when none), then posts message 2 so the toolbar is refreshed.
 */
package com.cmcc.iot.barcode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class InJavaScriptLocalObj {
	private final WebActivity activity;

	InJavaScriptLocalObj(WebActivity activity) {
		this.activity = activity;
	}

	public void showSource(String html) {
		Pattern p = Pattern
				.compile("<input[\\s]+type=[\"|']hidden[\"|'][\\s]+value=[\"|'](CARD:[^\"]*)[\"|']");
		Matcher m = p.matcher(html);
		if (m.find()) {
			activity.cardCode = m.group(1);
		} else {
			activity.cardCode = "";
		}
		activity.uiHandler.sendEmptyMessage(2);
	}
}
