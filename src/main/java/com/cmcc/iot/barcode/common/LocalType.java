package com.cmcc.iot.barcode.common;

/**
 * Content categories; LocalFileDirInfo has entries for ten, others resolve to NONE.
 */
public enum LocalType {
	URL,
	CARD,
	SMS,
	MAIL,
	TXT,
	TEL,
	MEBKM,
	WEBSITE,
	
	NONE,
	
	GOODS,
	BOOK,
	
	OTHERWEBSITE,
	VIDEO
	
}
