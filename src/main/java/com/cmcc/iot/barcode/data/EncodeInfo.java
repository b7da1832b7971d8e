/*
 * Carries the text entered for each kind of generated code in private string fields, each with its
 * own set_/get_ pair. Every field starts as "", so an untouched getter returns an empty string,
 * not null. Setters store the argument as given, null included, and no pair touches another field,
 * so one object can hold several groups at once.
 */
package com.cmcc.iot.barcode.data;

import java.io.Serializable;

/** 
 * <p>标题：生成二维码的类型数据 </p>
 * <p>功能：定义生成二维码的部分信息，其中：
 * <br>card_*类开头的数据属性是定制名片生成二维码的信息
 * <br>sms_*类开头的数据属性是短信信息的内容和短信收件人的信息
 * <br>email_*类开头的数据属性是邮件信息的内容和邮件收件人的信息
 * <br>dial_*类开头的数据属性是电话信息的内容和电话号码的信息
 * <br>url_*类开头的数据属性是自定义URL信息的内容和URL地址的信息
 */
public class EncodeInfo implements Serializable
{
	/**
	 * Card group; with these empty defaults, a card that was never filled in reads back as blank
	 * strings rather than null.
	 */
	private String card_n = "";
	private String card_til = "";
	private String card_div = "";
	private String card_cor = "";
	private String card_adr = "";
	private String card_zip = "";
	private String card_tel = "";
	private String card_m = "";
	private String card_fax = "";
	private String card_em = "";

	private String sms_sm = "";
	private String sms_txt = "";

	/**
	 * Email group of three fields; setting one leaves the other two at their current values.
	 */
	private String email_to = "";
	private String email_sub = "";
	private String email_txt = "";

	/**
	 * Text and dial groups each pair a short value with free text; all four default to empty.
	 */
	private String text_sub = "";   //标题
	private String text_txt = "";   //文本内容
	private String dial_tel = "";   //电话
	private String dial_txt = "";   //文本

	private String url_url = "";    //url地址

	/**
	 * Stores the value without trimming or checks; set_card_n(null) makes get_card_n return null
	 * instead of the "" default.
	 */
	public void set_card_n(String setcard_n)
	{
		card_n = setcard_n;
	}

	public String get_card_n()
	{
		return card_n;
	}

	public void set_card_til(String setcard_til)
	{
		card_til = setcard_til;
	}

	public String get_card_til()
	{
		return card_til;
	}

	public void set_card_div(String setcard_div)
	{
		card_div = setcard_div;
	}

	public String get_card_div()
	{
		return card_div;
	}

	public void set_card_cor(String setcard_cor)
	{
		card_cor = setcard_cor;
	}

	public String get_card_cor()
	{
		return card_cor;
	}

	public void set_card_adr(String setcard_adr)
	{
		card_adr = setcard_adr;
	}

	public String get_card_adr()
	{
		return card_adr;
	}

	public void set_card_zip(String setcard_zip)
	{
		card_zip = setcard_zip;
	}

	public String get_card_zip()
	{
		return card_zip;
	}

	public void set_card_tel(String setcard_tel)
	{
		card_tel = setcard_tel;
	}

	public String get_card_tel()
	{
		return card_tel;
	}

	public void set_card_m(String setcard_m)
	{
		card_m = setcard_m;
	}

	public String get_card_m()
	{
		return card_m;
	}

	public void set_card_fax(String setcard_fax)
	{
		card_fax = setcard_fax;
	}

	public String get_card_fax()
	{
		return card_fax;
	}

	public void set_card_em(String setcard_em)
	{
		card_em = setcard_em;
	}

	public String get_card_em()
	{
		return card_em;
	}

	public void set_sms_sm(String setsms_sm)
	{
		sms_sm = setsms_sm;
	}

	public String get_sms_sm()
	{
		return sms_sm;
	}

	public void set_sms_txt(String setsms_txt)
	{
		sms_txt = setsms_txt;
	}

	public String get_sms_txt()
	{
		return sms_txt;
	}

	public void set_email_to(String setemail_to)
	{
		email_to = setemail_to;
	}

	public String get_email_to()
	{
		return email_to;
	}

	public void set_email_sub(String setemail_sub)
	{
		email_sub = setemail_sub;
	}

	public String get_email_sub()
	{
		return email_sub;
	}

	public void set_email_txt(String setemail_txt)
	{
		email_txt = setemail_txt;
	}

	public String get_email_txt()
	{
		return email_txt;
	}

	public void set_text_sub(String settext_sub)
	{
		text_sub = settext_sub;
	}

	public String get_text_sub()
	{
		return text_sub;
	}

	public void set_text_txt(String settext_txt)
	{
		text_txt = settext_txt;
	}

	public String get_text_txt()
	{
		return text_txt;
	}

	public void set_dial_tel(String setdial_tel)
	{
		dial_tel = setdial_tel;
	}

	public String get_dial_tel()
	{
		return dial_tel;
	}

	public void set_dial_txt(String setdial_txt)
	{
		dial_txt = setdial_txt;
	}

	public String get_dial_txt()
	{
		return dial_txt;
	}

	/**
	 * Stores the URL verbatim; no format check is made.
	 */
	public void set_url_url(String seturl_url)
	{
		url_url = seturl_url;
	}

	/**
	 * Returns "" until set_url_url is called.
	 */
	public String get_url_url()
	{
		return url_url;
	}
}
