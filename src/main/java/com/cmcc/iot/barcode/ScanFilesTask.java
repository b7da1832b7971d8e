/*
 * Builds the list of saved barcode files for the file list screen's current type in the background
 * and shows it. It reads the folder named by the current type's card number under external
 * storage, sorted by modification time, keeps files whose extension is .mbc in any case, and turns
 * each into an OrderInfo with its path, name, formatted date, text content and a detected type.
 * onPostExecute passes the array, or null when nothing matched, to showFiles.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.FileSorter;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.model.BankCard;
import com.cmcc.iot.barcode.model.OrderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

final class ScanFilesTask extends AsyncTask
{
	final LocalFileList activity;
	OrderInfo[] items;

	ScanFilesTask(LocalFileList activity)
	{
		super();
		this.activity = activity;
		this.items = null;
	}

	private String scanFiles()
	{
		try
		{
			// The hint passed to ScanResultParser: type index 0 gives 2, indexes 8 and 9 give 1,
			// and every other index gives 0.
			int scanType = 0;
			if (this.activity.currentType == 0)
				scanType = 2;
			else if ((this.activity.currentType == 8) || (this.activity.currentType == 9))
				scanType = 1;
			Iterator iterator = this.activity.items.iterator();
			while (iterator.hasNext())
			{
				iterator.next();
				String folderName = ((BankCard)this.activity.items.get(this.activity.currentType)).number;
				String sdPath = Environment.getExternalStorageDirectory().getPath();
				File folder = new File(sdPath + "/cmbarcode/files/" + folderName);
				ArrayList foundItems;
				if (folder.exists())
				{
					File[] files = folder.listFiles();
					FileSorter.sortByModifiedTime(files);
					int fileCount = files.length;
					foundItems = null;
					for (int n = 0; n < fileCount; n++)
					{
						File file = files[n];
						if (file.isFile())
						{
							String fileName = file.getName();
							int isMbcFile = 0;
							// Only files with the ".mbc" extension are listed
							if (fileName.indexOf(".") > 0)
							{
								String extension = fileName.substring(fileName.lastIndexOf(".")).toString();
								boolean hasMbcExtension = extension.equalsIgnoreCase(".mbc");
								isMbcFile = 0;
								if (hasMbcExtension)
									isMbcFile = 1;
							}
							if (isMbcFile != 0)
							{
								OrderInfo order = new OrderInfo();
								order.id = file.getAbsolutePath();
								order.title = file.getName();
								order.date = BarcodeUtils.formatDate(new Date(file.lastModified()));
								// status holds the file's full text, which the list item click
								// later splits or passes on.
								order.status = BarcodeUtils.readFileText(file).toString();
								order.detail = ScanResultParser.detectType(order.status, scanType);
								if (foundItems == null)
									foundItems = new ArrayList();
								foundItems.add(order);
							}
						}
					}
				}
				else
				{
					foundItems = null;
				}
				OrderInfo[] emptyArray = new OrderInfo[0];
				// No match leaves items null rather than an empty array.
				if ((foundItems != null) && (!foundItems.isEmpty()) && (foundItems.size() > 0))
					this.items = (OrderInfo[])foundItems.toArray(emptyArray);
				else
					this.items = null;
			}
			return "ok";
		}
		catch (Exception e)
		{
			// Any exception is logged and the task returns "error"; onPostExecute ignores the
			// return value and shows whatever items holds.
			Log.e("ScanFilesTask", "Failed to scan files", e);
			return "error";
		}
	}

	protected final Object doInBackground(Object[] params)
	{
		return scanFiles();
	}

	protected final void onCancelled()
	{
		super.onCancelled();
	}

	protected final void onPostExecute(Object result)
	{
		this.activity.showFiles(this.items);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		// The list stays hidden behind the progress state until showFiles runs.
		this.activity.listScroll.setVisibility(View.GONE);
		this.activity.emptyLayout.setVisibility(View.VISIBLE);
		this.activity.progressBar.setVisibility(View.VISIBLE);
		this.activity.emptyText.setText(R.string.loading_please_wait);
	}

	protected final void onProgressUpdate(Object[] values)
	{
	}
}
