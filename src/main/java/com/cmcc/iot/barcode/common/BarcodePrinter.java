/*
 * Saves scanned codes into the collection database through CollectionDao and offers text to other
 * apps for sharing. Both save methods check for an existing row before inserting. They return 1
 * when a row was written, 0 when the insert failed and 2 when the code was already stored, and
 * only a written row increments the collection count in AppPreferences. updateCollectionName
 * renames a stored entry, and shareText opens the system chooser.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;

import com.cmcc.iot.barcode.database.CollectionDao;

public final class BarcodePrinter {
	public static int saveCode(Context context, String type, String codeText, int codeFormat, AppPreferences settings) {
		final int SAVE_SUCCESS = 1;
		final int SAVE_FAILED = 0;
		final int SAVE_EXIST = 2;
		int saveResult = SAVE_SUCCESS;
		
		CollectionDao dao = new CollectionDao(context);
		String now = BarcodeUtils.formatNow("");
		// A duplicate is judged by code text and encoded format together, so the same text under
		// another format is stored as a new row.
		if (dao.exists(codeText, codeFormat)) {
			saveResult = SAVE_EXIST;
		}
		else {
	  		// The collection counter is bumped only after the insert reports success, so a failed
	  		// insert leaves the count unchanged.
	  		if (dao.insertTrimmed(now, type, codeText, codeFormat)) {	// 成功写入数据库时
	  			saveResult = SAVE_SUCCESS;
	  			
		  		settings.incrementCollectionNum();
			}
	  		else {
	  			saveResult = SAVE_FAILED;
	  		}
		}
		
		return saveResult;
	}

	/**
	 * Picks what to store by branch. When isVisitOK is set, the content's detected type is stored
	 * with encodeType flag 0 if codeName is non-empty and flag 2 if it is empty. When isVisitOK is
	 * clear, codeName is stored as a WEBSITE entry. codeName must not be null when isVisitOK is
	 * set, because its length is read.
	 */
	public static int saveLinkCode(Context context, String type, String codeContent, String codeName, boolean isVisitOK, AppPreferences settings) {
		final int SAVE_SUCCESS = 1;
		final int SAVE_FAILED = 0;
		final int SAVE_EXIST = 2;
		int saveResult = SAVE_SUCCESS;

		CollectionDao dao = new CollectionDao(context);
		String now = BarcodeUtils.formatNow("");
		
		if (isVisitOK) {
		    BarcodeType btype = ScanResultParser.detectType(codeContent, 0);
			if (codeName.length() > 0) {
		    	if (dao.exists(codeContent, BarcodeUtils.encodeType(btype, 0))) {
		    		saveResult = SAVE_EXIST;
		    	}
		    	else {
			    	// In this branch the content string is passed in the type position as well,
			    	// and the caller's type argument is not used.
			    	if (dao.insertTrimmed(now, codeContent, codeContent, BarcodeUtils.encodeType(btype, 0))) {
						saveResult = SAVE_SUCCESS;
			      	}
			      	else {
			      		saveResult = SAVE_FAILED;
			      	}
		    	}
	    	}
	    	else {
		    	if (dao.exists(codeContent, BarcodeUtils.encodeType(btype, 2))) {
					saveResult = SAVE_EXIST;
		    	}
		    	else {
		    		if (dao.insertTrimmed(now, type, codeContent, BarcodeUtils.encodeType(btype, 2))) {
						saveResult = SAVE_SUCCESS;
			      	}
			      	else {
			      		saveResult = SAVE_FAILED;
			      	}
		    	}
	    	}
		}
	  	else {
	  		BarcodeType btype = BarcodeType.WEBSITE;
  			if (dao.exists(codeName, BarcodeUtils.encodeType(btype, 0))) {
  				saveResult = SAVE_EXIST;
  			}
  			else {
				// codeName fills both the type and the text of the stored row.
				if (dao.insertTrimmed(now, codeName, codeName, BarcodeUtils.encodeType(btype, 0))) {
					saveResult = SAVE_SUCCESS;
		      	}
		      	else {
		      		saveResult = SAVE_FAILED;
		      	}
		  	}
  		}

  		// Every branch only sets saveResult, so the counter update is done once here instead of in
  		// each insert branch.
  		if (SAVE_SUCCESS == saveResult) {
    		settings.incrementCollectionNum();
  		}
  		
  		return saveResult;
	}
	
	public static void updateCollectionName(Context context, String type, String oldCodeContent, String newCodeName) {
		if (oldCodeContent != null) {
			CollectionDao dao = new CollectionDao(context);
			// The rename runs only when isNameMatch accepts the new name for this type; otherwise
			// nothing changes and the caller gets no signal.
			if (dao.isNameMatch(newCodeName, type)) {
				dao.updateName(oldCodeContent, newCodeName);
			}
		}
	}

	// <web>
	/**
	 * Offers des and the address to the apps that send text: returns 2 when offered, 0 when no app
	 * takes text and 1 when it fails.
	 */
	public static int shareText(Context context, String des, String title, String url, boolean withTitle, AppPreferences settings) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		// Builds the message body. With withTitle, des "Look: ", title "T" and url "u" give "Look:
		// T u"; without it they give "Look: u".
		intent.putExtra(android.content.Intent.EXTRA_TEXT, withTitle ? des + title + " " + url : des + url);
		// Checking for a receiver first lets the caller tell "no app" (0) apart from a start
		// failure (1).
		if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			return 0;
		}
		try {
			context.startActivity(android.content.Intent.createChooser(intent, des));
			return 2;
		} catch (Exception e) {
			return 1;
		}
	}
}
