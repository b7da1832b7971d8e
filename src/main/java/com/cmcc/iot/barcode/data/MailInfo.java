/*
 * Mail details: recipient, subject, body text and the code string.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

public class MailInfo implements Serializable
{
	public String mailto;
	public String mailsubject;
	public String mailtxt;
	public String code;
}
