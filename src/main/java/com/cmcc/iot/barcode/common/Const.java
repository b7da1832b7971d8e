/*
 * Shared string constants. SPLITSTR is the semicolon separator, and the FIELD_ values are tag
 * names available unqualified to any class that implements this interface.
 */
package com.cmcc.iot.barcode.common;

public interface Const {

	//分割关键词
	String SPLITSTR=";";
	String FIELD_ADR = "ADR";
	String FIELD_TEL = "TEL";
	String FIELD_EMAIL = "EMAIL";
	String FIELD_N = "N";
	String FIELD_EM = "EM";
	String FIELD_FAX = "FAX";
	String FIELD_BN = "BN";
	String FIELD_M = "M";
	String FIELD_TIL = "TIL";
	String FIELD_TITLE = "TITLE";
	String FIELD_DIV = "DIV";
	String FIELD_ST ="ST";
	String FIELD_IVR = "IVR";
	String FIELD_SUB = "SUB";
	String FIELD_TO = "TO"; 
	String FIELD_COR = "COR";
	String FIELD_SM = "SM";
	String FIELD_INTR = "INTR";
	String FIELD_ZIP = "ZIP";
	String FIELD_TXT = "TXT";
	String FIELD_URL="URL";
	String FIELD_ORG = "ORG";
}
