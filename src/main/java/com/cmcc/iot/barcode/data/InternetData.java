/*
 * Network reply: a code, a request Status and a URL.
 */
package com.cmcc.iot.barcode.data;

public class InternetData 
{
	public String code;
	public Status status;
	public String url;
}
