/*
 * Classifies scanned barcode strings, splits them into labeled fields, turns those fields into
 * display text and views, and saves and pages through stored code files. getType decides the kind
 * of a code. It first checks for a platform code, whose fixed-position header is read by
 * getPublicDomain and checkIsCMCode. Otherwise it uses the caller's btype or keyword tests on the
 * text before the first colon, with a vCard check as the fallback. getCodeValueToArray then breaks
 * the payload into a LinkedHashMap, through parseVCard or through getCodeMap with getFiledName
 * deciding which pieces are labels. The typed getters, view builders and formatters all read that
 * map. The isExistField flag is shared between getCodeValueToArray and getCodeMap, so one instance
 * should parse one code at a time. Files live under the external storage path
 * cmbarcode/files/<dir>, and paging works either from FileSorter's order on disk or from
 * DBCollection counts.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.typecode.BarTypeCode;
import com.cmcc.iot.barcode.common.typecode.BtypeCode;
import com.cmcc.iot.barcode.common.typecode.CmccTypeCode;
import com.cmcc.iot.barcode.common.typecode.HistoryTypeCode;
import com.cmcc.iot.barcode.data.CardInfo;
import com.cmcc.iot.barcode.data.HistoryData;
import com.cmcc.iot.barcode.data.LocalFile;
import com.cmcc.iot.barcode.data.LocalFileDir;
import com.cmcc.iot.barcode.data.LocalFilePage;
import com.cmcc.iot.barcode.data.LocalFilePageNum;
import com.cmcc.iot.barcode.data.LocalFileRetativeData;
import com.cmcc.iot.barcode.data.MailInfo;
import com.cmcc.iot.barcode.data.SMSInfo;
import com.cmcc.iot.barcode.data.TelInfo;
import com.cmcc.iot.barcode.data.TextInfo;
import com.cmcc.iot.barcode.db.DBCollection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalLogic implements Const,CmccTypeCode,BtypeCode,BarTypeCode,HistoryTypeCode{
		/**
		 * Layout of the public-domain header: character 0 is the tag, characters 1-2 are the type,
		 * characters 3-5 are a three-digit total header length, and character 13 is the encryption
		 * flag. A header shorter than 26 characters is treated as absent.
		 */
		private static final int PUBLIC_DOMAIN_TAG_INDEX_START=0;
		private static final int PUBLIC_DOMAIN_TAG_INDEX_END=1;
		private static final int PUBLIC_DOMAIN_TYPE_INDEX_START=1;
		private static final int PUBLIC_DOMAIN_TYPE_INDEX_END=3;
		private static final int PUBLIC_DOMAIN_LEN_INDEX_START=3;
		private static final int PUBLIC_DOMAIN_LEN_INDEX_END=6;	
		private static final int PUBLIC_DOMAIN_ENCR_INDEX=13;
		private static final int PUBLIC_DOMAIN_BASE_LEN=26;

		/**
		 * getType searches for these keywords as substrings of the uppercased text before the
		 * first colon. The order of the checks there, not these values, decides which one wins
		 * when several occur; a code starting "CARD" is a card even though it also contains the
		 * telephone keyword "AD".
		 */
		private static final String T_CARD="CARD";//名片
		private static final String T_SMS="SMS";//短信
		private static final String T_MAIL="MAIL";//邮件
		private static final String T_DTXT="DTXT";//文本
		private static final String T_TEL="AD";//电话号码
		private static final String T_URL="URL";//网址
		private static final String T_SITE="SITE";//网址
		private static final String T_WEB="WEB";//网址
		private static final String T_HTTP="HTTP";//网址
		private static final String T_MAGZINE="977";//杂志
		private static final String T_BOOK="978";//图书
		private static final String T_VIDEO="VIDEO";//视频
		private static final String T_MEBKM="MEBKM";
		
		/**
		 * SaveLocalCodeToFile uses these names as file-name prefixes, and getTypeByPinYin maps
		 * them back to types, ignoring case. P_OTHER is the default prefix for types that have no
		 * name of their own.
		 */
		private static final String P_MINGPIAN="MingPian";//名片
		private static final String P_DUANXIN="DuanXin";//短信
		private static final String P_YOUJIAN="YouJian";//邮件
		private static final String P_WENBEN="WenBen";//文本
		private static final String P_BOHAO="BoHao";//拨打
		private static final String P_SHANGWANG="Shangwang";//上网
		private static final String P_WANGZHI="Wangzhi";//网址
		private static final String P_SHANGPIN="Shangpin";//商品
		private static final String P_TUSHU="Tushu";//图书
		private static final String P_OTHER="Qita";//其他
		
		/**
		 * getCodeValueToArray resets this flag for each code, and getCodeMap sets it once any
		 * labeled field is found. getCodeValueToArray reads it to decide whether to keep the parsed map.
		 */
		private boolean isExistField=false;		
		/**
		 * Used for string resources, layout inflation, the database and the directory lookup.
		 * getTypeName returns null when this is null; the other methods call it directly.
		 */
		private Context activity=null;
		public LocalLogic(Context activity){
			this.activity=activity;
		}
				
		/**
		 * 获取公共域信息
		 * @param  code 条码
		 * @return code 公共域code信息串
		 */
		public String getPublicDomain(String code){
			String result="";
			try {
				// The header length is read from characters 3-5, and the header is the prefix of
				// that length. For example, "026" gives the first 26 characters. A non-numeric
				// length, a code shorter than 6 characters or shorter than the stated length, or a
				// null code makes the method return an empty string, and so does any length under
				// 26.
				int len=Integer.parseInt(code.substring(PUBLIC_DOMAIN_LEN_INDEX_START,PUBLIC_DOMAIN_LEN_INDEX_END));
			    result=code.substring(0,len);
				if(result.length()<PUBLIC_DOMAIN_BASE_LEN){
			    	result="";
			    }
			} catch (Exception e) {
				 result="";
				
			}
		    return result;
		}		
		/**
		 * 获取私有域信息
		 * @param code 条码
		 * @return code 私有域code
		 */		
		public String getPrivateDomain(String code){
		    String result="";
		    try {
		    	// Returns everything after the stated header length. Example: length "030" on a
		    	// 40-character code leaves the last 10 characters. The 26-character minimum is not
		    	// applied here, and a code shorter than the stated length gives an empty string.
		    	int len=Integer.parseInt(code.substring(PUBLIC_DOMAIN_LEN_INDEX_START,PUBLIC_DOMAIN_LEN_INDEX_END));
				if(code.length()>=len){
				  result=code.substring(len);
				}
			} catch (Exception e) {
				result="";
			}				
			return result;
		}
		/**
		 * 是否加密
		 * @param publicDomain 公共域字符串(非条码code)
		 * @return  true(加密)| false(未加密)
		 */
		public boolean isEncryption(String publicDomain){
			boolean isEncr=false;
			// Character 13 must be a single digit, and only 1 counts as encrypted. A non-digit is
			// logged and read as unencrypted, and so is any header shorter than 26 characters.
			if(publicDomain.length()>=PUBLIC_DOMAIN_BASE_LEN){
				try {
					int _encrtype=Integer.parseInt(String.valueOf(publicDomain.charAt(PUBLIC_DOMAIN_ENCR_INDEX)));
					if(_encrtype==1){
						isEncr=true;
					}
				} catch (Exception err) {
					err.printStackTrace();
					isEncr=false;
				}
			}
			return isEncr;
		}
		
		
		/**
		 * 检测是否中移动平台码，如是则获取条码类型(非BTYPE类型)
		 * 
		 * @param code 条码
		 * @return LocalType 中移动平台码类型
		 */
		public LocalType checkIsCMCode(String code){
			Log.i("tag", "code: "+code);
			LocalType t=LocalType.NONE;
			try {
				// A null code or a malformed header comes back from getPublicDomain as an empty
				// string, so it ends as NONE without reaching the catch.
				String public_domain=this.getPublicDomain(code);	
				if(public_domain.length()>0){
					String tag=public_domain.substring(PUBLIC_DOMAIN_TAG_INDEX_START,PUBLIC_DOMAIN_TAG_INDEX_END);//判断条码类别
					String type=public_domain.substring(PUBLIC_DOMAIN_TYPE_INDEX_START, PUBLIC_DOMAIN_TYPE_INDEX_END);//判断条码具体类型
					LocalType matched=LocalType.NONE;
					// Only the eight type codes 01 through 08 are recognized; any other value
					// leaves matched as NONE, and the code is then not a platform code.
					if(type.equals("01")){
						matched=LocalType.URL;					
					}else if(type.equals("02")){
						matched=LocalType.CARD;
					}else if(type.equals("03")){
						matched=LocalType.SMS;
					}else if(type.equals("04")){
						matched=LocalType.MAIL;
					}else if(type.equals("05")){
						matched=LocalType.TXT;
					}else if(type.equals("06")){
						matched=LocalType.TEL;
					}else if(type.equals("07")){
						matched=LocalType.WEBSITE;
					}else if(type.equals("08")){
						matched=LocalType.VIDEO;
					}
					
					// Both conditions are required: header "002..." has tag "0" and type "02" and
					// gives CARD, while the same type under tag "1" gives NONE.
					if(tag.equals("0")&&matched!=LocalType.NONE){
						t=matched;
					}					
				}			
			} catch (Exception e) {
				t=LocalType.NONE;
			}
			
			
			return t;
		}
		//转换拼音
		public String getTypePinYin(LocalType t){
			// NONE, MEBKM, VIDEO and OTHERWEBSITE have no name of their own and fall through to
			// P_OTHER.
			String py=P_OTHER;
			if(t.equals(LocalType.CARD)){
				py=P_MINGPIAN;
			}else if(t.equals(LocalType.SMS)){
				py=P_DUANXIN;
			}else if(t.equals(LocalType.MAIL)){
				py=P_YOUJIAN;
			}else if(t.equals(LocalType.TXT)){
				py=P_WENBEN;
			}else if(t.equals(LocalType.TEL)){
				py=P_BOHAO;
			}else if(t.equals(LocalType.URL)){
				py=P_SHANGWANG;
			}else if(t.equals(LocalType.WEBSITE)){
				py=P_WANGZHI;
			}else if(t.equals(LocalType.GOODS)){
				py=P_SHANGPIN;
			}else if(t.equals(LocalType.BOOK)){
				py=P_TUSHU;
			}
			return py;
		}
		//转换为type
		public LocalType parseLocalType(int type){
			// Inverse of parseInt for 1 to 9 only. The values 10 and 11, which parseInt gives for
			// OTHERWEBSITE and VIDEO, come back here as NONE.
			LocalType t=LocalType.NONE;
			switch(type){
				case 1:    t=LocalType.CARD;break;
				case 2:    t=LocalType.SMS;break;
				case 3:    t=LocalType.MAIL;break;
				case 4:    t=LocalType.TXT;break;
				case 5:    t=LocalType.TEL;break;
				case 6:    t=LocalType.URL;break;
				case 7:    t=LocalType.WEBSITE;break;
				case 8:    t=LocalType.GOODS;break;
				case 9:    t=LocalType.BOOK;break;
				default:   t=LocalType.NONE;break;
			}
			return t;
		}
		//转换为type
		public int parseInt(LocalType t){
			// NONE and MEBKM both map to 0.
			int type=0;
			if(t.equals(LocalType.CARD)){
				type=1;
			}else if(t.equals(LocalType.SMS)){
				type=2;
			}else if(t.equals(LocalType.MAIL)){
				type=3;
			}else if(t.equals(LocalType.TXT)){
				type=4;
			}else if(t.equals(LocalType.TEL)){
				type=5;
			}else if(t.equals(LocalType.URL)){				
				type=6;
			}else if(t.equals(LocalType.WEBSITE)){
				type=7;
			}else if(t.equals(LocalType.GOODS)){
				type=8;
			}else if(t.equals(LocalType.BOOK)){
				type=9;
			}else if(t.equals(LocalType.OTHERWEBSITE)){
				type=10;
			}else if(t.equals(LocalType.VIDEO)){
				type=11;
			}
			return type;
		}
		
		//图标
		public int getTypeIcon(LocalType t){
			// GOODS and BOOK reuse the website icon. Types not listed get the generic icon.
			int id=R.drawable.item_icon_none;
			if(t.equals(LocalType.CARD)){
				id=R.drawable.item_icon_card;
			}else if(t.equals(LocalType.SMS)){
				id=R.drawable.item_icon_sms;
			}else if(t.equals(LocalType.MAIL)){
				id=R.drawable.item_icon_mail;
			}else if(t.equals(LocalType.TXT)){
				id=R.drawable.item_icon_txt;
			}else if(t.equals(LocalType.TEL)){
				id=R.drawable.item_icon_tel;
			}else if(t.equals(LocalType.URL)){
				id=R.drawable.item_icon_url;
			}else if(t.equals(LocalType.WEBSITE)){
				id=R.drawable.item_icon_website;
			}else if(t.equals(LocalType.GOODS)){
				id=R.drawable.item_icon_website;
			}else if(t.equals(LocalType.BOOK)){
				id=R.drawable.item_icon_website;
			}
			return id;
		}
		
		//获取类型
		public LocalType getTypeByPinYin(String py){
			LocalType type=LocalType.NONE;
			// Matching ignores case. P_OTHER and any unknown text give NONE, so a file prefixed
			// "Qita" does not round-trip to its original type.
			if(py.equalsIgnoreCase(P_MINGPIAN)){
				type=LocalType.CARD;
			}else if(py.equalsIgnoreCase(P_DUANXIN)){
				type=LocalType.SMS;
			}else if(py.equalsIgnoreCase(P_YOUJIAN)){
				type=LocalType.MAIL;
			}else if(py.equalsIgnoreCase(P_WENBEN)){
				type=LocalType.TXT;
			}else if(py.equalsIgnoreCase(P_BOHAO)){
				type=LocalType.TEL;
			}else if(py.equalsIgnoreCase(P_SHANGWANG)){
				type=LocalType.URL;
			}else if(py.equalsIgnoreCase(P_WANGZHI)){
				type=LocalType.WEBSITE;
			}else if(py.equalsIgnoreCase(P_SHANGPIN)){
				type=LocalType.GOODS;
			}else if(py.equalsIgnoreCase(P_TUSHU)){
				type=LocalType.BOOK;
			}		
			return type;
		}		
		/**
		 * 获取条码类型
		 * 
		 * @param code 条码
		 * @param btype BTYPE类型
		 * @return LocalType 条码类型
		 */
		public LocalType getType(String code,int btype){			
			// A platform header always decides the type, and btype is then ignored. Otherwise
			// btype 2 forces URL, btype 1 means a product code, and any other value runs the
			// keyword scan on the first colon-separated piece. Only after that does the vCard
			// fallback run, and then the btype 3 override.
			LocalType cmtype=checkIsCMCode(code);
			LocalType type=LocalType.NONE;
			if(cmtype.equals(LocalType.NONE)){
				if(code!=null&&code.length()>=0){
					String[] strs=code.split(":");
					if(strs!=null&&strs.length>0){
						String val=strs[0].trim().toUpperCase();
						if(btype==2){
							type=LocalType.URL;
						}else if(btype==1){
							// The product number is read after "CMBAR". Any number starting "97"
							// is a BOOK, which covers both the 977 and 978 prefixes. A code
							// without "CMBAR" has no ss[1], and the resulting exception makes it
							// GOODS.
							String[] ss=code.split("CMBAR");
							try {
								if(ss[1].trim().startsWith("97")){
									type=LocalType.BOOK;
								}else{
									type=LocalType.GOODS;
								}
							} catch (Exception e) {
								type=LocalType.GOODS;
							}				
						}else{		
							// Example: "MEBKM:TITLE:x" gives the first piece "MEBKM", which
							// matches none of the earlier keywords and is classified MEBKM.
							// "MAILTO:a@b" contains "MAIL" and is classified MAIL.
							if(val.indexOf(T_CARD)>=0){
								type=LocalType.CARD;
							}else if(val.indexOf(T_SMS)>=0){
								type=LocalType.SMS;
							}else if(val.indexOf(T_MAIL)>=0){
								type=LocalType.MAIL;
							}else if(val.indexOf(T_DTXT)>=0){
								type=LocalType.TXT;
							}else if(val.indexOf(T_TEL)>=0){
								type=LocalType.TEL;
							}else if(val.indexOf(T_URL)>=0){
								type=LocalType.WEBSITE;
							}else if(val.indexOf(T_SITE)>=0){
								type=LocalType.WEBSITE;
							}else if(val.indexOf(T_WEB)>=0){
								type=LocalType.WEBSITE;
							}else if(val.indexOf(T_HTTP)>=0){
								type=LocalType.WEBSITE;
							}else if(val.indexOf(T_MEBKM)>=0){
								type=LocalType.MEBKM;
							}
							else if(Function.checkUrl(code)){
								type=LocalType.WEBSITE;
							}else if(val.indexOf(T_VIDEO)>=0){
								type=LocalType.VIDEO;
							}else{
								type=LocalType.NONE;
							}
							// The WEBSITE result is kept only when the whole trimmed code matches
							// the pattern.
							if(type==LocalType.WEBSITE){
								Pattern regex = Pattern.compile("\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]\\.[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
								Matcher regexMatcher = regex.matcher(code.trim());
								boolean foundMatch = regexMatcher.matches();
								if(!foundMatch){
									type=LocalType.NONE;
								}
							}
						}
					}
				}	
				// The vCard test runs only when nothing else matched. "BEGIN:VCARD\n..." has the
				// first piece "BEGIN", which matches no keyword, so it is caught here.
				if(type.equals(LocalType.NONE)&&IsVcard(code)){
					type=LocalType.CARD;
				}			
				//其他网址
				if(btype==3){
					type=LocalType.OTHERWEBSITE;
				}
			
			}else{
				type=cmtype;
			}		
			return type;
		}
		/**
		 * 类型名称
		 * 
		 * @param type 条码类型
		 * @return String 类型名称
		 */		
		public String getTypeName(LocalType type){
			// VIDEO, OTHERWEBSITE and NONE all get the local_type_none text. The method returns
			// null when there is no context.
			String name=null;
			if(activity!=null){
				if(type.equals(LocalType.CARD)){
					name=activity.getString(R.string.local_type_card);
				}else if(type.equals(LocalType.SMS)){
					name=activity.getString(R.string.local_type_sms);
				}else if(type.equals(LocalType.MAIL)){
					name=activity.getString(R.string.local_type_mail);
				}else if(type.equals(LocalType.TXT)){
					name=activity.getString(R.string.local_type_txt);
				}else if(type.equals(LocalType.TEL)){
					name=activity.getString(R.string.local_type_tel);
				}else if(type.equals(LocalType.URL)){
					name=activity.getString(R.string.local_type_url);
				}else if(type.equals(LocalType.MEBKM)){
					name=activity.getString(R.string.local_type_mebkm);
				}else if(type.equals(LocalType.WEBSITE)){
					name=activity.getString(R.string.local_type_website);
				}else if(type.equals(LocalType.GOODS)){
					name=activity.getString(R.string.local_type_goods);
				}else if(type.equals(LocalType.BOOK)){
					name=activity.getString(R.string.local_type_book);
				}else{
					name=activity.getString(R.string.local_type_none);
				}
			}
			return name;
		}
		
		
		/**
		 * 判断是否vcard
		 * 
		 * @param code 条码
		 * @return boolean true(是)|false(否)
		 */		
		public boolean IsVcard(String code){
			// Only the first line counts, and its second colon-separated piece must equal VCARD,
			// ignoring case. "BEGIN:VCARD\nN:..." passes. With "\r\n" line ends the piece is
			// "VCARD\r", which does not equal VCARD.
			boolean isvcard=false;
			if(code!=null){
				String[] s=code.split("\n");
				if(s!=null&&s.length>0){	
					String[] vcard=s[0].split(":");				
					if(vcard!=null&&vcard.length>1){
						if(vcard[1].equalsIgnoreCase("VCARD")){
							isvcard=true;
						}
					}
				}
			}
			return isvcard;
		}
		
		/**
		 * 根据类型获取域名称
		 * 
		 * @param filed 域标志
		 * @param type 域类型
		 * @return String 获取域名称
		 */
		public String getFiledName(String filed,LocalType type){
			// Type-specific meanings are checked first: TEL in a TEL code is labeled as the ivr
			// field, and TXT in an SMS code as the SMS body. After that the generic labels apply,
			// ignoring case. A null return means the text is not a known label, and getCodeMap
			// relies on that to tell labels from values.
			String title=null;
			if(filed!=null){		
				if(type.equals(LocalType.TEL)&&filed.equalsIgnoreCase("TEL")){
					title=activity.getString(R.string.local_field_ivr);
				}else if(type.equals(LocalType.TEL)&&filed.equalsIgnoreCase("TXT")){
					title=activity.getString(R.string.local_field_intr);
				}else if(type.equals(LocalType.SMS)&&filed.equalsIgnoreCase("TXT")){
					title=activity.getString(R.string.local_field_sms_txt);
				}else if(type.equals(LocalType.MAIL)&&filed.equalsIgnoreCase("SUB")){
					title=activity.getString(R.string.local_field_mail_sub);
				}else if(filed.equalsIgnoreCase("N")){
					title=activity.getString(R.string.local_field_n);
				}else if(filed.equalsIgnoreCase("TIL")){
					title=activity.getString(R.string.local_field_til);
				}else if(filed.equalsIgnoreCase("DIV")){
					title=activity.getString(R.string.local_field_div);
				}else if(filed.equalsIgnoreCase("COR")){
					title=activity.getString(R.string.local_field_cor);
				}else if(filed.equalsIgnoreCase("ORG")){
					title=activity.getString(R.string.local_field_cor);
				}else if(filed.equalsIgnoreCase("ADR")){
					title=activity.getString(R.string.local_field_adr);
				}else if(filed.equalsIgnoreCase("ZIP")){
					title=activity.getString(R.string.local_field_zip);
				}else if(filed.equalsIgnoreCase("TEL")){
					title=activity.getString(R.string.local_field_tel);
				}else if(filed.equalsIgnoreCase("M")){
					title=activity.getString(R.string.local_field_m);
				}else if(filed.equalsIgnoreCase("ST")){
					title=activity.getString(R.string.local_field_st);
				}else if(filed.equalsIgnoreCase("FAX")){
					title=activity.getString(R.string.local_field_fax);
				}else if(filed.equalsIgnoreCase("EM")){
					title=activity.getString(R.string.local_field_em);
				}else if(filed.equalsIgnoreCase("EMAIL")){
					title=activity.getString(R.string.local_field_em);
				}else if(filed.equalsIgnoreCase("SM")){
					title=activity.getString(R.string.local_field_sm);
				}else if(filed.equalsIgnoreCase("TO")){
					title=activity.getString(R.string.local_field_to);
				}else if(filed.equalsIgnoreCase("IVR")){
					title=activity.getString(R.string.local_field_ivr);
				}else if(filed.equalsIgnoreCase("TXT")){
					title=activity.getString(R.string.local_field_txt);
				}else if(filed.equalsIgnoreCase("SUB")){
					title=activity.getString(R.string.local_field_sub);
				}else if(filed.equalsIgnoreCase("URL")){
					title=activity.getString(R.string.local_field_url);
				}else if(filed.equalsIgnoreCase("BN")){
					title=activity.getString(R.string.local_field_bn);
				}else if(filed.equalsIgnoreCase("INTR")){
					title=activity.getString(R.string.local_field_intr);
				}else if(filed.equalsIgnoreCase("TITLE")){
					title=activity.getString(R.string.local_field_title);
				}			
			}
			return title;
		}
		
		/**
		 * 获取信息实体
		 * 
		 * @param code 条码
		 * @param type code类型
		 * @return Object 信息实体
		 */
		public Object getInfo(String code,LocalType type){
			// Only CARD, MAIL, SMS, TEL and TXT have an entity; every other type returns null.
			Object obj=null;
			if(type.equals(LocalType.CARD)){
				obj=this.getCartInfo(code);
			}else if(type.equals(LocalType.MAIL)){
				obj=this.getMailInfo(code);
			}else if(type.equals(LocalType.SMS)){
				obj=this.getSMSInfo(code);
			}else if(type.equals(LocalType.TEL)){
				obj=this.getTelInfo(code);
			}else if(type.equals(LocalType.TXT)){
				obj=this.getTextInfo(code);
			}	
			return obj;
		}
		
		/**
		 * 获取名片信息
		 * 
		 * @param code 条码
		 * @return CardInfo 名片数据实体
		 */
		public CardInfo getCartInfo(String code){
			CardInfo info=null;
			// The type is derived again with btype 0, so the code itself must classify as a card.
			// Keys are matched ignoring case, and when two keys feed one property (COR and ORG, EM
			// and EMAIL) the one later in map order wins. For a vCard the keys are the raw field
			// names, so "N", "ORG" and "EMAIL" are used, but "TEL;WORK" matches nothing.
			if(getType(code,0).equals(LocalType.CARD)){			
				LinkedHashMap<String,String> data=getCodeValueToArray(code);
				// When no labeled field was found, the map holds only the "" key. In that case the
				// entity is created with just code set.
				if(data!=null&&!data.isEmpty()&&data.size()>0){
					info=new CardInfo();			
					info.code=code;
					Iterator<String> it = data.keySet().iterator();
				    while(it.hasNext()){
				    	  String key=it.next();
				    	  if(key!=null){
					    	  String value = data.get(key);
					    	  if(key.equalsIgnoreCase("N")){
					    		  info.name=value;
					    	  }else if(key.equalsIgnoreCase("TIL")){
					    		  info.title=value;
					    	  }else if(key.equalsIgnoreCase("DIV")){
					    		  info.department=value;
					    	  }else if(key.equalsIgnoreCase("COR")){
					    		  info.company=value;
					    	  }else if(key.equalsIgnoreCase("ORG")){
					    		  info.company=value;
					    	  }else if(key.equalsIgnoreCase("ADR")){
					    		  info.address=value;
					    	  }else if(key.equalsIgnoreCase("ZIP")){
					    		  info.zip=value;
					    	  }else if(key.equalsIgnoreCase("TEL")){
					    		  info.tel=value;
					    	  }else if(key.equalsIgnoreCase("M")){
					    		  info.moblie=value;
					    	  }else if(key.equalsIgnoreCase("ST")){
					    		  info.servicetel=value;
					    	  }else if(key.equalsIgnoreCase("FAX")){
					    		  info.fax=value;
					    	  }else if(key.equalsIgnoreCase("EM")){
					    		  info.email=value;
					    	  }else if(key.equalsIgnoreCase("EMAIL")){
					    		  info.email=value;
					    	  }
				    	  }    	
				     }
				}			
			}
			return info;			
		}
		/**
		 * 获取邮件信息
		 * 
		 * @param code 条码
		 * @return MailInfo 邮件数据实体
		 */		
		public MailInfo getMailInfo(String code){
			MailInfo info=null;
			// Reads TO as the recipient, TXT as the body and SUB as the subject. The result is
			// null unless the code classifies as MAIL with btype 0.
			if(getType(code,0).equals(LocalType.MAIL)){			
				LinkedHashMap<String,String> data=getCodeValueToArray(code);
				if(data!=null&&!data.isEmpty()&&data.size()>0){
					info=new MailInfo();			
					info.code=code;
					Iterator<String> it = data.keySet().iterator();
				    while(it.hasNext()){
				    	  String key=it.next();
				    	  if(key!=null){
					    	  String value = data.get(key);
					    	  if(key.equalsIgnoreCase("TO")){
					    		  info.mailto=value;
					    	  }else if(key.equalsIgnoreCase("TXT")){
					    		  info.mailtxt=value;
					    	  }else if(key.equalsIgnoreCase("SUB")){
					    		  info.mailsubject=value;
					    	  }  				    	  
				    	  }    	
				     }
				}			
			}
			return info;			
		}	
		/**
		 * 获取短信信息
		 * 
		 * @param code 条码
		 * @return SMSInfo 短信
		 */		
		public SMSInfo getSMSInfo(String code){
			SMSInfo info=null;
			// SM holds the destination number and TXT the message body. Any other key is ignored.
			if(getType(code,0).equals(LocalType.SMS)){			
				LinkedHashMap<String,String> data=getCodeValueToArray(code);
				if(data!=null&&!data.isEmpty()&&data.size()>0){
					info=new SMSInfo();			
					info.code=code;
					Iterator<String> it = data.keySet().iterator();
				    while(it.hasNext()){
				    	  String key=it.next();
				    	  if(key!=null){
					    	  String value = data.get(key);
					    	  if(key.equalsIgnoreCase("SM")){
					    		info.smsto=value;
					    	  }else if(key.equalsIgnoreCase("TXT")){
					    		info.smstxt=value;
					    	  } 
				    	  }    	
				     }				   
				}					
			}
			return info;			
		}	
		/**
		 * 获取电话信息
		 * 
		 * @param code 条码
		 * @return TelInfo 电话
		 */		
		public TelInfo getTelInfo(String code){
			TelInfo info=null;
			// TEL and IVR both fill tel, and TXT and INTR both fill txt; the later key in map
			// order overwrites the earlier one.
			if(getType(code,0).equals(LocalType.TEL)){			
				LinkedHashMap<String,String> data=getCodeValueToArray(code);
				if(data!=null&&!data.isEmpty()&&data.size()>0){
					info=new TelInfo();			
					info.code=code;
					Iterator<String> it = data.keySet().iterator();
				    while(it.hasNext()){
				    	  String key=it.next();				    	
				    	  if(key!=null){
					    	  String value = data.get(key);
					    	  if(key.equalsIgnoreCase("TEL")){
					    		  info.tel=value;
					    	  }else if(key.equalsIgnoreCase("IVR")){
					    		  info.tel=value;
					    	  }else if(key.equalsIgnoreCase("BN")){
					    		  info.bn=value;
					    	  }else if(key.equalsIgnoreCase("TXT")){
					    		  info.txt=value;
					    	  }else if(key.equalsIgnoreCase("INTR")){
					    		  info.txt=value;	
					    	  }
				    	  }    	
				     }				   
				}					
			}
			return info;			
		}	
		/**
		 * 获取文本信息
		 * 
		 * @param code 条码
		 * @return TextInfo 文本
		 */		
		public TextInfo getTextInfo(String code){
			TextInfo info=null;			
			// Unlike the other getters, keys are not null-checked here. The keys produced by
			// getCodeValueToArray are never null.
			if(getType(code,0).equals(LocalType.TXT)){			
				LinkedHashMap<String,String> data=getCodeValueToArray(code);				
				if(data!=null&&!data.isEmpty()&&data.size()>0){
					info=new TextInfo();			
					info.code=code;
					Iterator<String> it = data.keySet().iterator();
				    while(it.hasNext()){
				    	  String key=it.next();
				    	  String value = data.get(key);
				    	  if(key.equalsIgnoreCase("SUB")){
				    		info.subject=value;
				    	  }else if(key.equalsIgnoreCase("TXT")){
				    		info.txt=value;
				    	  }  	
				     }		   
				}		
			}

			return info;			
		}	
	
		
		/**
		 * 域键值对
		 */
		private class map{
			String key;
			String value;
		}
		
		/**
		 * 获取code信息具体类型
		 * 
		 * @param code 条码
		 * @return map自定义信息
		 */
		public map getCodeMap(String code){	
			// Takes one ';'-separated segment. Each trimmed colon piece is tested as a label for
			// the segment's own type, and the first one found that is followed by ':' becomes the
			// key. The value is everything after that label up to the end of the segment, so later
			// colons stay in the value. Example: "SUB:Hello:World" gives key SUB and value
			// "Hello:World".
			map _map=new map();		
			boolean isok=false;
			String splitstr=":";
			String[] s=code.split(splitstr);			
			// The type here is computed from the segment alone, not the whole code, so
			// type-specific labels in getFiledName depend on the segment's own first piece.
			LocalType t=getType(code,0);						
			for(String val:s){
				val=val.trim();
				String key=getFiledName(val,t);				
				if(key!=null){		
					_map.key=val;
					int startindex=-1;
					// The colon-bounded form is tried first so that a label ending an earlier word
					// is not picked. In "PHOTO:TO:x", ":TO:" is found at 5, giving startindex
					// 5+2+2=9 and the value "x"; searching for "TO:" alone would find index 3 and
					// give "TO:x". If the trimmed label is not directly followed by ':' in the raw
					// segment, for example " TO :", the loop moves on to the next piece.
					if(code.indexOf(splitstr+val+splitstr)>=0){
						startindex=code.indexOf(splitstr+val+splitstr)+val.length()+2;
					}else if(code.indexOf(val+splitstr)>=0){
						startindex=code.indexOf(val+splitstr)+val.length()+1;
					}					
					if(startindex>-1){
						// Only set here, never cleared; getCodeValueToArray resets it before each
						// non-vCard parse.
						isExistField=true;
						_map.value=code.substring(startindex);
						isok=true;
						break;
					}
				}
			}
			if(!isok){
				// A random key keeps each unlabeled segment as its own map entry instead of
				// overwriting another, and the value is the whole segment.
				_map.key=String.valueOf(Math.random());
				_map.value=code;
			}		
			return _map;
		}
		
		/**
		 * 解析VCARD
		 * 
		 * @param code 条码
		 * @return LinkedHashMap 解析vcard
		 */
		public LinkedHashMap<String,String> parseVCard(String code){
			LinkedHashMap<String,String> data=null;		
			if(IsVcard(code)){
				boolean hastel=false;
				String[] arr=code.split("\n");
				for(String s:arr){
					String[] s1=s.split(":");	
					if(s1!=null&&s1.length>1){
						String field=s1[0];
						String value=s1[1];
						if(data==null){data=new LinkedHashMap<String,String>();}				
						if(field.equalsIgnoreCase("TEL;WORK")){
							hastel=true;
						}
						String key=field;
						if(key!=""){
							data.put(key, value);
						}
					}
				}						
			}
			return data;
		}
		private boolean checkProtocolHeader(String val){
			// Case-insensitive membership test of val against the four protocol names.
			String[] s={"http","https","ftp","svn"};
			boolean isHeader=false;
			for(String item:s){
				if(item.equalsIgnoreCase(val)){
					isHeader=true;
					break;
				}
			}
			return isHeader;
			
		}
		
			
		/**
		 * code转换为键值对
		 * 
		 * @param code 条码
		 * @return LinkedHashMap 解析
		 */
		public LinkedHashMap<String,String> getCodeValueToArray(String code){	
		
			// A platform code has its header removed before splitting, but the type t is taken
			// from the full code. Segments come from ';', and duplicate keys overwrite earlier
			// ones. MEBKM values have "\:" turned back into ':'. A null non-vCard code makes split
			// throw, and the method then returns null.
			LinkedHashMap<String,String> data=null;	
			if(IsVcard(code)){
				data=parseVCard(code);
				// A vCard always counts as labeled, so the collapse below never applies to it. If
				// parseVCard finds no fields, the map is null and null is returned.
				isExistField=true;
			}else{
				isExistField=false;
				LocalType t=getType(code,0);
				LocalType cmtype=checkIsCMCode(code);
				if(!cmtype.equals(LocalType.NONE)){
					code=getPrivateDomain(code);
				}
				try {					
					String[] arr=code.split(";");	
					if(arr!=null&&arr.length>0){	
						data=new LinkedHashMap<String,String>();
						for(String val:arr){							
							if(val!=null&&val.length()>0){
								map _map=getCodeMap(val);
								String _key=_map.key;
								String _value=_map.value;
								Log.i("tag","key->"+_key+": value->"+_value);
								if(t.equals(LocalType.MEBKM)){
									_value=_value.replace("\\:", ":");
								}
								data.put(_key, _value);							
							}						
						}								
					}
				} catch (Exception e) {
					e.printStackTrace();	
				}
				
			}
			
			// When no segment had a label, the parsed entries are dropped and the whole
			// (header-stripped) code becomes one entry under the "" key. For example,
			// "hello;world" becomes {"" → "hello;world"}, while "SM:10086;TXT:hi" stays as two
			// labeled entries.
			if(!isExistField&&data!=null&&code!=null){
				data.clear();
				data.put("", code);
			}
		
			return data;		
		}
		
		/**
		 * 数据转换view
		 * 
		 * @param data 数据
		 * @param  t 类型
		 * @return view解析
		 */
		public TextView[] getViews(LinkedHashMap<String,String> data,LocalType t){				
			// Builds one linkified TextView per entry, in map order, prefixed with the localized
			// label and a full-width colon when getFiledName knows the key. The "" key and random
			// keys show the bare value. The method returns null for a null or empty map.
			TextView[] views=null;
			if(data!=null&&!data.isEmpty()&&data.size()>0){							
				views=new TextView[data.size()];
				Iterator<String> it = data.keySet().iterator();
				int i=0;
			    while(it.hasNext()){			
			    	String key=it.next();
			    	String value = data.get(key);
			    	TextView txt=(TextView) ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text, null, false);
			    	txt.setAutoLinkMask(Linkify.ALL);
			    	String title=getFiledName(key,t);
			    	txt.setText((title!=null?title+"：   ":"")+value);
				    txt.setTextAppearance(activity, R.style.info_font);
					views[i]=txt;
					i++;
			    }	    
			}
			return views;    
		}	
		/**
		 * 网址处理
		 * 
		 * @param data 数据
		 * @param  t 类型
		 * @return view
		 */
		public TextView[] getWebsiteViews(LinkedHashMap<String,String> data,LocalType t){				
			// Same as getViews except that labels are never shown and t is not used.
			TextView[] views=null;
			if(data!=null&&!data.isEmpty()&&data.size()>0){							
				views=new TextView[data.size()];
				Iterator<String> it = data.keySet().iterator();
				int i=0;
			    while(it.hasNext()){			
			    	String key=it.next();
			    	String value = data.get(key);
			    	TextView txt=(TextView) ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text, null, false);
			    	txt.setAutoLinkMask(Linkify.ALL);
			    	txt.setText(value);
				    txt.setTextAppearance(activity, R.style.info_font);
					views[i]=txt;
					i++;
			    }	    
			}
			return views;    
		}	
		
		
		
		/**
		 * Each entry becomes "Label:value;" when the key has a label, or "value;" otherwise. A
		 * leading "CMBAR" is then removed; when the text does not start with it, every "CMBAR" is
		 * replaced by ';'. Example: "CMBAR9787111;" becomes "9787111;".
		 */
		public String getLocalCodeFormat(String code){
			StringBuilder sb=new StringBuilder();
			LinkedHashMap<String,String> hashmap=this.getCodeValueToArray(code);
			LocalType t=getType(code,0);		
			if(hashmap!=null&&!hashmap.isEmpty()&&hashmap.size()>0){							
				 Iterator<String> it = hashmap.keySet().iterator();
				 while(it.hasNext()){				
					 String key=it.next();
					 String value = hashmap.get(key);
					 if(getFiledName(key, t)!=null){
						 sb.append(getFiledName(key,t)).append(":").append(value).append(";");
					 }else{
						 sb.append(value).append(";");
					 } 
				 }  
			}		
			return sb.toString().startsWith("CMBAR")?sb.toString().substring(5):sb.toString().replace("CMBAR", ";");
		}
		
		//获取短信详细参数
		public String getSMSBody(LinkedHashMap<String,String> data){
			// Each entry is written as "label:[value];" using the SMS labels. A key with no label,
			// such as the "" key, puts the text "null" in the label position through string
			// concatenation.
			StringBuilder sb=new StringBuilder();
			if(data!=null&&!data.isEmpty()&&data.size()>0){							
				Iterator<String> it = data.keySet().iterator();
				int i=0;
			    while(it.hasNext()){			
			    	String key=it.next();
			    	String value = data.get(key);
			    	String entry=getFiledName(key,LocalType.SMS)+":["+value+"];";
			    	sb.append(entry);
			    	i++;
			    }	    
			}
			return sb.toString();
		}
		

		/**
		 * The file name is the type prefix, a timestamp and ".mbc", and the folder comes from
		 * LocalFileDirInfo for the type. The method returns the file name on success, or null when
		 * the folder cannot be made or the write fails. Names have one-second resolution, so a
		 * second save of the same type in the same second reuses the name and the file is
		 * replaced.
		 */
		public String SaveLocalCodeToFile(String txt,LocalType t,Bitmap img){
			String isSuccess=null;
			String file_ext=".mbc";
			String filename=getTypePinYin(t)+"_"+Function.getCurrDate("yyMMdd_HHmmss")+file_ext;
		//定义存放路径
			String rootpath=Environment.getExternalStorageDirectory().getPath();
			LocalFileDirInfo _localFileDirInfo=new LocalFileDirInfo(this.activity);
			LocalFileDir dirinfo=_localFileDirInfo.getLocalFileDirInfo(t);
			String str_path=rootpath+"/cmbarcode"+"/files"+"/"+dirinfo.dir;
			File path=new File(str_path);
			//判断是否存在，是否创建
			if(path.exists()||path.mkdirs()){
				String file=str_path+"/"+filename;
				FileOutputStream outStream = null;
				try {					
					outStream = new FileOutputStream(file);
					// getBytes uses the platform default charset.
					outStream.write(txt.getBytes());
					isSuccess=filename;
				} catch (IOException e1) {
					e1.printStackTrace();
				} finally {
					if (outStream != null)
						try {
							outStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}else{
				isSuccess=null;
			}		
			return isSuccess;
		}
		
		private boolean checkLocalFile(String filename){
			boolean isok=false;
			// The name needs a dot after its first character, and the text from the last dot must
			// equal ".mbc", ignoring case. So "a.MBC" passes, and ".mbc" alone, with its dot at
			// index 0, does not.
			if(filename.indexOf(".")>0&&filename.substring(filename.lastIndexOf(".")).equalsIgnoreCase(".mbc")){
				isok=true;
			}
			return isok;		
		}
		
		
		/**
		 * 根据文件夹获取该文件夹下面的条码文件列表
		 * 
		 * @param dirname 文件夹
		 * @return LocalFile 本地文件数据实体
		 */
		public LocalFile[] getLocalFileList(String dirname,int btype){
			// Each file is read in full so that its content can be classified with the caller's
			// btype. The method returns null, not an empty array, when the folder is missing or
			// holds no .mbc files.
			LocalFile item;
			List<LocalFile> list=null;
			String rootpath=Environment.getExternalStorageDirectory().getPath();
			String str_path=rootpath+"/cmbarcode"+"/files"+"/"+dirname;
			File dir=new File(str_path);
			if(dir.exists()){
				File[] fileist=dir.listFiles();
				// The listing order comes from FileSorter. getLocalFilePage sorts the same way, so
				// the file positions agree between the list and page navigation.
				FileSorter.sortByModifiedTime(fileist);
				for (File file : fileist) {	
					if (file.isFile()&&checkLocalFile(file.getName())) {
						item=new LocalFile();
						item.path=file.getAbsolutePath();
						item.name=file.getName();
						item.date=Function.formatDate(new Date(file.lastModified()), null);
						item.txt=Function.readFileContent(file).toString();
						item.type=getType(item.txt,btype);
						if(list==null){list=new ArrayList<LocalFile>();}
						list.add(item);	
					}
			  	}
			}
			LocalFile[] l=new LocalFile[]{};
			return list!=null&&!list.isEmpty()&&list.size()>0?list.toArray(l):null;
		
		}
		/**
		 * @param currfilename 当前条码文件名
		 * @param str_path 条码文件所属路径
		 * @return LocalFilePage 本地文件信息实体
		 */	
		public LocalFilePage getLocalFilePage(String currfilename,String str_path){
			// In one pass over the sorted .mbc files, prefilename ends as the last file before the
			// current one, nextfilename as the first file after it, and fileindex as its
			// zero-based position; names match ignoring case. Example with files a, b, c and
			// current b: count 3, index 1, previous a, next c. If the name is not found, the index
			// stays -1, prefilename ends as the last file, and nextfilename stays null.
			LocalFilePage info=new LocalFilePage();
			int filecount=0;
			int fileindex=-1;
			File dir=new File(str_path);
			File[] fileist=dir.listFiles();
			FileSorter.sortByModifiedTime(fileist);//排序一下
			for (File file : fileist) {	
				if (file.isFile()&&checkLocalFile(file.getName())) {
					filecount++;
					// Checked before the match test so that the current file is not taken as its
					// own successor.
					if(fileindex>-1&&info.nextfilename==null){info.nextfilename=file.getName();}
					if(file.getName().equalsIgnoreCase(currfilename)){
						String txt=Function.readFileContent(file).toString();
						info.content=txt;
						info.date=Function.formatDate(new Date(file.lastModified()), "yyyy-MM-dd HH:mm:ss");
						info.type=getType(info.content,0);
						info.views=getLocalFilePageViews(txt, info.type);
						fileindex=filecount-1;
					}
					// Checked after the match test so that the current file is not taken as its
					// own predecessor.
					if(fileindex==-1){info.prefilename=file.getName();}	
				}
			}
			
			info.filecount=filecount;
			info.fileindex=fileindex;
			info.filename=currfilename;
			
		return info;
		
		}
		
		/**
		 * @param code 条码数据
		 * @param t 条码类型
		 * @return View[] 显示视图
		 */		
		public View[] getLocalFilePageViews(String code,LocalType t){
			// Like getViews, but each entry is an inflated row layout with its text in R.id.txt.
			// With a null root, the attach flag has no effect and the row itself is returned.
			View[] views=null;
			LinkedHashMap<String,String> data=this.getCodeValueToArray(code);
			if(data!=null&&!data.isEmpty()&&data.size()>0){							
				views=new View[data.size()];
				Iterator<String> it = data.keySet().iterator();
				int i=0;
			    while(it.hasNext()){			
			    	String key=it.next();
			    	String value = data.get(key);
			    	LinearLayout subview=(LinearLayout) ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_fileshowlist, null, true);
			    	TextView txt=(TextView) subview.findViewById(R.id.txt);
			    	txt.setAutoLinkMask(Linkify.ALL);
			    	if(getFiledName(key,t)!=null){
			    		txt.setText(getFiledName(key,t)+"：  "+value);
			    	}else{
			    		txt.setText(value);
			    	}	
			    	views[i]=subview;
					i++;
			    }	    
			}
			return views;    
		};
		
		/**
		 * @param data 条码数据
		 * @return LocalFilePage 本地文件信息实体
		 */	
		public LocalFilePage getLocalFilePage(HistoryData data){
			// Database-backed version of the file paging. The count and position come from
			// DBCollection, and the type is derived again from the stored code with btype 0 rather
			// than taken from data.type.
			LocalFilePage info=new LocalFilePage();
			DBCollection dbc=new DBCollection(this.activity);	
			LocalFilePageNum filecount=dbc.getTypeCount(data.id, data.type);	
			info.id=data.id;
			info.content=data.code;
			info.date=data.time;
			info.type=getType(info.content,0);
			info.views=getLocalFilePageViews(data.code, info.type);
			info.filecount=filecount.count;
			info.fileindex=filecount.position;
			info.filename=data.name;
			// Neighbors are loaded only for a known position. Each is read in its own try block,
			// so a null relative-data result only logs the exception and leaves that neighbor
			// unset.
			if(info.filecount>0&&info.fileindex!=-1){
				LocalFileRetativeData rdata=dbc.getRelativeData(data.id, data.type);
				try {		
					info.prefiledata=rdata.predata;
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					info.nextfiledata=rdata.nextdata;
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}				
			return info;			
		}
}
