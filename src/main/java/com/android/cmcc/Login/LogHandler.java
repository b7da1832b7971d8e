/*
 * Keeps one instance per process on the application context; saveLogInfo passes each record
 * straight to DBHandler's instance, with no buffering or checks of its own.
 */
package com.android.cmcc.Login;

import android.content.Context;

import com.android.cmcc.bean.LogInfoBean;

/**
 * Keeps the location log records in DBHandler's tables.
 */
public class LogHandler {
	private static LogHandler self = null;
	private final Context context;

	private LogHandler(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LogHandler getInstance(Context context) {
		if (self == null)
			self = new LogHandler(context);
		return self;
	}

	public void saveLogInfo(LogInfoBean logInfoBean) {
		DBHandler.getInstance(context).saveLogInfo(logInfoBean);
	}
}
