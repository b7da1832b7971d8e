package com.cmcc.iot.barcode.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cmcc.iot.barcode.R;

/**
 * A loading dialog kept in a static field. show builds a new dialog with the loading layout,
 * centres it, starts its spinner and returns it without displaying it. setMessage writes text into
 * the most recently built dialog.
 */
public final class LoadingDialog extends Dialog
{
	private static LoadingDialog instance = null;

	private Context context = null;

	private LoadingDialog(Context context)
	{
		super(context, R.style.MyProgressDialog);
	}

	public static LoadingDialog show(Context context)
	{

		// Each call replaces the stored instance; an earlier dialog is not dismissed here.
		instance = new LoadingDialog(context);
		instance.setContentView(R.layout.overlay_loading);

		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		final LoadingView loadingView = (LoadingView)instance.findViewById(R.id.loadingView);
		loadingView.startRotating();
		return instance;
	}

	public static LoadingDialog setMessage(String message)
	{
		// Requires show to have run first, since instance is otherwise null.
		final TextView textView = (TextView)instance.findViewById(R.id.tv_loading_msg);
		if (textView != null) {
			textView.setText(message);
		}
		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null)
			return;
	}
}
