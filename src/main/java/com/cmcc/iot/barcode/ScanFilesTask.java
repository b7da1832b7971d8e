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

/**
 * Builds the list of .mbc files for the current type from external storage, ordered by FileSorter
 * on modified time.
 */
final class ScanFilesTask extends AsyncTask
{
	final LocalFileList activity;
	OrderInfo[] items;

	ScanFilesTask(LocalFileList paramLocalFileList)
	{
		super();
		this.activity = paramLocalFileList;
		this.items = null;
	}

	private String scanFiles()
	{
		try
		{
			// Type 0 maps to 2, types 8 and 9 map to 1, and all others map to 0. The value is
			// passed to ScanResultParser.detectType.
			int i = 0;
			if (this.activity.currentType == 0)
				i = 2;
			else if ((this.activity.currentType == 8) || (this.activity.currentType == 9))
				i = 1;
			Iterator localIterator = this.activity.items.iterator();
			while (localIterator.hasNext())
			{
				localIterator.next();
				// The entry at index currentType supplies the folder name, so currentType must be
				// a valid index into items.
				String str = ((BankCard)this.activity.items.get(this.activity.currentType)).number;
				String str1 = Environment.getExternalStorageDirectory().getPath();
				// Folder layout is <external storage>/cmbarcode/files/<card number>.
				File localFile1 = new File(str1 + "/cmbarcode/files/" + str);
				ArrayList localArrayList;
				if (localFile1.exists())
				{
					File[] arrayOfFile = localFile1.listFiles();
					FileSorter.sortByModifiedTime(arrayOfFile);
					int m = arrayOfFile.length;
					localArrayList = null;
					for (int n = 0; n < m; n++)
					{
						File localFile2 = arrayOfFile[n];
						if (localFile2.isFile())
						{
							String str2 = localFile2.getName();
							int i1 = 0;
							// Only files with the ".mbc" extension are listed
							if (str2.indexOf(".") > 0)
							{
								String str3 = str2.substring(str2.lastIndexOf(".")).toString();
								boolean bool = str3.equalsIgnoreCase(".mbc");
								i1 = 0;
								if (bool)
									i1 = 1;
							}
							if (i1 != 0)
							{
								OrderInfo localOrderInfo = new OrderInfo();
								localOrderInfo.id = localFile2.getAbsolutePath();
								localOrderInfo.title = localFile2.getName();
								localOrderInfo.date = BarcodeUtils.formatDate(new Date(localFile2.lastModified()));
								// The file's text is kept in status and drives both type detection
								// and how the item opens later.
								localOrderInfo.status = BarcodeUtils.readFileText(localFile2).toString();
								localOrderInfo.detail = ScanResultParser.detectType(localOrderInfo.status, i);
								if (localArrayList == null)
									localArrayList = new ArrayList();
								localArrayList.add(localOrderInfo);
							}
						}
					}
				}
				else
				{
					localArrayList = null;
				}
				OrderInfo[] arrayOfOrderInfo1 = new OrderInfo[0];
				// A missing folder or no matching files yields null rather than an empty array, so
				// showFiles must accept null.
				if ((localArrayList != null) && (!localArrayList.isEmpty()) && (localArrayList.size() > 0))
					this.items = (OrderInfo[])localArrayList.toArray(arrayOfOrderInfo1);
				else
					this.items = null;
			}
			return "ok";
		}
		catch (Exception localException)
		{
			Log.e("ScanFilesTask", "Failed to scan files", localException);
			return "error";
		}
	}

	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		return scanFiles();
	}

	protected final void onCancelled()
	{
		super.onCancelled();
	}

	protected final void onPostExecute(Object paramObject)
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

	protected final void onProgressUpdate(Object[] paramArrayOfObject)
	{
	}
}
