/*
 * Loads one page of the current group's files from the file operator in the background and passes
 * it to showFiles. It first recomputes the activity's total page count and clamps the page index.
 */
package com.cmcc.iot.barcode;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

final class PageLoadTask extends AsyncTask
{
	final LocalFileList_noradio activity;
	List items;

	PageLoadTask(LocalFileList_noradio activity)
	{
		super();
		this.activity = activity;
		this.items = null;
	}

	private String loadPage()
	{
		int fileCount = this.activity.fileOperator.countByType(this.activity.fileGroup.kind);
		// With no files the query is skipped and items stays null, which is what showFiles
		// receives.
		if (fileCount == 0)
			return null;
		// Ceiling division: 25 files with a page size of 10 give 2 full pages plus a remainder, so
		// totalCount becomes 3.
		this.activity.totalCount = (fileCount / this.activity.pageSize);
		if (fileCount % this.activity.pageSize > 0)
			this.activity.totalCount = (1 + this.activity.totalCount);
		// Clamp the current page to the last available one
		if (1 + this.activity.loadedCount > this.activity.totalCount)
			this.activity.loadedCount = (-1 + this.activity.totalCount);
		// With loadedCount 2 and a page size of 10 the query starts at offset 20.
		int offset = this.activity.loadedCount * this.activity.pageSize;
		try
		{
			this.items = this.activity.fileOperator.queryPage(this.activity.fileGroup.kind, offset, this.activity.pageSize);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "ok";
	}

	protected final Object doInBackground(Object[] params)
	{
		return loadPage();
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
		this.activity.listScroll.setVisibility(View.GONE);
		this.activity.emptyLayout.setVisibility(View.VISIBLE);
		this.activity.progressBar.setVisibility(View.VISIBLE);
		this.activity.emptyText.setText(R.string.loading_please_wait);
	}

	protected final void onProgressUpdate(Object[] values)
	{
	}
}
