/*
 * Downloads certificate files for the records held in the application's shared GlobalData. Each
 * start reads the current record list into items and runs a DownloadTask, which calls back into
 * reportItem for each record and clearGlobal when done. saveCertFile writes each decoded token to
 * external storage. Record flags live in GlobalData, and the path of a successful download is also
 * written through CertDao.
 */
package com.cmcc.iot.barcode.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.cmcc.iot.barcode.common.Base64Codec;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.database.CertDao;
import com.cmcc.iot.barcode.request.BarcodeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DownLoadService extends Service {
	GlobalData globalData;
	
	BarcodeService netClient;
	
	CertDao dbHelper;
	List items;

	/**
	 * Returns the written path, or null if the directory cannot be created or any decode or write
	 * step throws; e.g. id 42 yields <external storage>/cmbarcode/cert/42_<millis>.zip, where the
	 * timestamp keeps repeated downloads of one id from sharing a name.
	 */
	static String saveCertFile(String id, String token) {
		String file = null;
		boolean ok = false;
		FileOutputStream outStream = null;

		try {
			String path = Environment.getExternalStorageDirectory()
					.getPath();
			String filePath = new StringBuilder(String.valueOf(path))
					.append("/cmbarcode/cert").toString();
			File dir = new File(filePath);
			if (!dir.exists() && !dir.mkdirs()) {
				return file;
			}

			String fileName = new StringBuilder(String.valueOf(id)).append(
					"_")
					.append(System.currentTimeMillis())
					.append(".zip").toString();
			file = new StringBuilder(String.valueOf(filePath)).append(
					"/").append(fileName).toString();

			byte[] code = Base64Codec.decode(token);
			outStream = new FileOutputStream(file);
			outStream.write(code);
			// Set only after the write succeeds, so an exception at any earlier step makes the
			// method return null even though the path was already built.
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		if (ok) {
			return file;
		}

		return null;
	}

	final void clearGlobal() {
		globalData.resetRecords();
	}

	/**
	 * Flag 1 means success and is the only case that stores the path in the database; other flags
	 * (DownloadTask sends -2 and -1) only update the record value in GlobalData.
	 */
	final void reportItem(int recordId, int flag, String path) {
		if (flag == 1) {
			CertDao dao = new CertDao(this);
			dao.updateFilePath(recordId, path);
		}
		globalData.updateRecordValue(recordId, flag);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();

		globalData = (GlobalData) getApplication();
		netClient = new BarcodeService();
		dbHelper = new CertDao(this);
	}

	public void onDestroy() {
		globalData.resetRecords();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// DownloadTask iterates this field, so it must be set before the task is executed.
		this.items = globalData.getRecords();

		DownloadTask downTask = new DownloadTask(this);
		downTask.execute();
	}

	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
