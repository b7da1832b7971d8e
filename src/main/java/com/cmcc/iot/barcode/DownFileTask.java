/*
 * Background task that downloads the file at DownFile.url into the cmbarcode/update folder on
 * external storage and, on success, opens it with the package installer. downloadFile sizes the
 * progress bar from the content length, streams the body in 1024-byte chunks and publishes the
 * running byte count. onProgressUpdate shows that count as bar progress and a percentage. The
 * saved path is kept in apkPath for onPostExecute, which finishes the activity in every case.
 */
package com.cmcc.iot.barcode;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.BarcodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownFileTask extends AsyncTask {

	final DownFile downFile;

	/**
	 * Stays empty until a target path is built, so onPostExecute launches the installer only when
	 * a path exists.
	 */
	String apkPath = "";

	DownFileTask(DownFile file) {
		downFile = file;
	}

	/**
	 * Returns false on any exception, on a failed directory creation or on a target outside the
	 * update folder, and true otherwise.
	 */
	private Boolean downloadFile() {
		boolean flag = true;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(downFile.url);
		HttpResponse response;
		try {
			response = client.execute(get);

			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();// 获取文件大小
			downFile.progressBar.setMax((int) length);
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				File file = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/cmbarcode/update");
				// 判断文件目录是否存在
				if (!file.exists()) {
					if (!file.mkdirs()) {
						return false;
					}
				}
				String fileName = "";
				// Without a preset file name, the name is taken from the URL.
				if (downFile.fileName == "") {
					fileName = BarcodeUtils.getFileName(downFile.url);
				} else {
					fileName = downFile.fileName;
				}
				Log.v("test", "name:" + fileName);
				apkPath = Environment.getExternalStorageDirectory().getPath()
						+ "/cmbarcode/update" + "/" + fileName;
				File file2 = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/cmbarcode/update", fileName);
				// The canonical path must start with the update folder plus a separator, so a name
				// such as "../x.apk" is refused.
				if (!file2.getCanonicalPath().startsWith(
						file.getCanonicalPath() + File.separator)) {
					return false;
				}

				fileOutputStream = new FileOutputStream(file2);
				try {
					byte[] buf = new byte[1024];
					int ch = -1;
					int process = 0;
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
						process += ch;
						// Counts are cumulative: after reads of 1024 and then 500 bytes, the
						// published values are 1024 and then 1524.
						publishProgress(new Integer[] { process });
					}
					fileOutputStream.flush();
				} finally {
					try {
						fileOutputStream.close();
					} finally {
						is.close();
					}
				}
			}
			fileOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return downloadFile();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if ((Boolean) result) {
			if (apkPath.length() > 0) {
				// The file URI is given the APK MIME type so the system package installer handles
				// it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(apkPath)),
						"application/vnd.android.package-archive");
				downFile.startActivity(intent);

			}
		} else {
			Toast.makeText(downFile, downFile.getString(R.string.auto_download_err),
					Toast.LENGTH_SHORT).show();
		}
		downFile.finish();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] nums = (Integer[]) values;
		this.downFile.progressBar.setProgress(nums[0]);
		// The percentage text is updated only when the bar maximum is positive.
		if (this.downFile.progressBar.getMax() > 0) {
			this.downFile.percentText.setText(DownFile
					.formatPercent(nums[0], this.downFile.progressBar.getMax()));
		}
	}
}
