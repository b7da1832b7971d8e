/*
 * SMS details: message text, recipient and the code string.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class SMSInfo implements Serializable
{
	public String smstxt;
	public String smsto;
	public String code;
}
