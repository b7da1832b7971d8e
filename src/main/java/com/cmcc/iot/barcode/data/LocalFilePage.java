/*
 * Serializable state for one page of local-file browsing: content, position among filecount files,
 * and the neighbouring files' names and HistoryData.
 */
package com.cmcc.iot.barcode.data;

import android.view.View;

import com.cmcc.iot.barcode.common.LocalType;

import java.io.Serializable;

public class LocalFilePage implements Serializable
{
	public LocalType type;
	public String content;
	public String date;
	/**
	 * Transient, so it is not serialized and is null after deserialization.
	 */
	public transient View[] views;
	public String prefilename;
	public String nextfilename;
	public int id;
	public String filename;
	public int fileindex;
	public int filecount;
	public HistoryData prefiledata;
	public HistoryData nextfiledata;
}
