/*
 * Builds the message views from the string in params[0] through the owner's loader off the UI
 * thread, keeps them in views, then passes them to showMessageViews on the UI thread unless the
 * task was cancelled.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.view.View;

final class MmsLoadTask extends AsyncTask {
	final ShowMMS owner;
	View[] views;

	MmsLoadTask(ShowMMS showMms) {
		views = null;
		owner = showMms;
	}

	protected final Object doInBackground(Object params[]) {
		String data = (String) params[0];
		View[] views0 = owner.loader.loadZipViews(data);
		views = views0;
		return "ok";
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPostExecute(Object value) {
		owner.showMessageViews(views);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

	protected final void onProgressUpdate(Object params[]) {
	}
}
