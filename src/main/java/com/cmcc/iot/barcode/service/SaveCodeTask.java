/*
 * Records one scanned code in HistoryDao off the main thread. The image path comes as the first
 * execute argument, and without it nothing is saved. The BarcodeType detected from the content is
 * turned into a numeric flag and stored with the entry, alongside the current time string.
 */
package com.cmcc.iot.barcode.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.iot.barcode.common.BarcodeType;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.database.HistoryDao;

public final class SaveCodeTask extends AsyncTask {
	Activity activity;
	

	int codeType;
	String content;
	
	HistoryDao recordStore;

	public SaveCodeTask(Activity activity, int codeType, String content) {
		this.activity = activity;
		this.recordStore = new HistoryDao(this.activity);

		this.codeType = codeType;
		this.content = content;
	}

	protected final Object doInBackground(Object[] Params) {
		String imgPath = null;
		Object[] param = Params;

		if(param != null && param.length > 0){
			imgPath =(String) param[0];
		}else{
			return null;
		}
		
		// numeric type code stored with the history entry
		int flag = 0;
		String str = BarcodeUtils.formatNow("");
		
		ScanResultParser parser = new ScanResultParser(this.activity);		
		// detectType is static and decides the type from both the content and the scanner's
		// codeType.
		BarcodeType rType = ScanResultParser.detectType(this.content, this.codeType);
		
		// Flags 1 to 11 follow the order of these checks, TAX maps to 14, and any other type keeps
		// 0; e.g. a TEL result is stored with flag 5.
		if (rType.equals(BarcodeType.CARD)) {
			flag = 1;
		} else if (rType.equals(BarcodeType.SMS)) {
			flag = 2;
		} else if (rType.equals(BarcodeType.MAIL)) {
			flag = 3;
		}
		else if (rType.equals(BarcodeType.TXT)) {
			flag = 4;
		}
		else if (rType.equals(BarcodeType.TEL)) {
			flag = 5;
		}
		else if (rType.equals(BarcodeType.URL)) {
			flag = 6;
		}
		else if (rType.equals(BarcodeType.WEBSITE)) {
			flag = 7;
		}
		else if (rType.equals(BarcodeType.GOODS)) {
			flag = 8;
		}
		else if (rType.equals(BarcodeType.BOOK)) {
			flag = 9;
		}
		else if (rType.equals(BarcodeType.OTHERWEBSITE)) {
			flag = 10;
		}
		else if (rType.equals(BarcodeType.VIDEO)) {
			flag = 11;
		}
		else if(rType.equals(BarcodeType.TAX))
		{
			flag = 14;
		}

		recordStore.insertHistory(str, this.content, imgPath, flag);

		return null;
	}
}
