/*
 * Classifies scanned barcode text and turns it into labelled fields, Android rows and model
 * objects for contact cards, mail, SMS and phone calls. detectType finds the type in one of two
 * ways: from a numeric header prefix through typeFromPrefix, or from keywords, a URL pattern, a
 * tax-record pattern and a vCard check. parseFields splits content into a LinkedHashMap of fields;
 * for each ";" segment it calls parseKeyValue, which uses labelForKey to tell keys from plain
 * text. The view builders, parse* methods and rebuildText all consume that map. parseFields and
 * parseKeyValue share the hasKeyedFields flag, so it must be reset before segments are parsed and
 * read only after all of them.
 */
package com.cmcc.iot.barcode.common;

import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.database.CollectionDao;
import com.cmcc.iot.barcode.model.BarcodeItem;
import com.cmcc.iot.barcode.model.CardData;
import com.cmcc.iot.barcode.model.HitCounter;
import com.cmcc.iot.barcode.model.InvoiceInfo;
import com.cmcc.iot.barcode.model.MessageInfo;
import com.cmcc.iot.barcode.model.Neighbors;
import com.cmcc.iot.barcode.model.Option;
import com.cmcc.iot.barcode.model.PageState;
import com.cmcc.iot.barcode.model.Attachment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScanResultParser {

	/**
	 * Supplies every string resource and the layout inflater this class uses; getTypeLabel is the
	 * only method that checks it for null.
	 */
	Context context;

	/**
	 * Set by parseKeyValue and parseFields and cleared at the start of each parseFields call. Once
	 * true, the raw-content collapse in parseFields is skipped for the rest of that call.
	 */
	private boolean hasKeyedFields = false;

	public ScanResultParser(Context context) {
		this.context = context;
	}

	/**
	 * Returns the header block at the start of source, or "" when the header is absent or too
	 * short to be valid.
	 */
	public static String extractPayload(String source) {

		String payload = "";

		try {
			// Characters 3–5 hold the header length as three digits, e.g. "030" gives 30. A
			// non-numeric field, or a source shorter than 6 or than that length, throws and lands
			// in the catch.
			String sLength = source.substring(3, 6);
			int iLength = Integer.parseInt(sLength);
			payload = source.substring(0, iLength);
			// A declared length below 26 is rejected, so any non-empty result here has at least 26
			// characters; isFlagged relies on that same minimum.
			if (payload.length() < 26) {
				payload = "";
			}
		} catch (Exception ex) {
			payload = "";
		}
		return payload;
	}

	/**
	 * Maps a numeric type code to its BarcodeType; codes outside 1–9 give NONE.
	 */
	public static BarcodeType typeFromCode(int code) {
		BarcodeType tfc;
		switch (code) {
		case 1:
			tfc = BarcodeType.CARD;
			break;
		case 2:
			tfc = BarcodeType.SMS;
			break;
		case 3:
			tfc = BarcodeType.MAIL;
			break;
		case 4:
			tfc = BarcodeType.TXT;
			break;
		case 5:
			tfc = BarcodeType.TEL;
			break;
		case 6:
			tfc = BarcodeType.URL;
			break;
		case 7:
			tfc = BarcodeType.WEBSITE;
			break;
		case 8:
			tfc = BarcodeType.GOODS;
			break;
		case 9:
			tfc = BarcodeType.BOOK;
			break;
		default:
			tfc = BarcodeType.NONE;
			break;
		}
		return tfc;
	}

	/**
	 * Reads the header found by extractPayload: character 0 is a check flag and characters 1–2 a
	 * two-digit type code.
	 */
	public static BarcodeType typeFromPrefix(String content) {
		BarcodeType tfc = BarcodeType.NONE;
		try {
			String sPayload = extractPayload(content);
			if (sPayload.length() > 0) {
				// Example: a payload starting "001030…" gives check "0" and typecode "01", so URL;
				// chars 3–5 ("030") are the length that extractPayload already used.
				String check = sPayload.substring(0, 1);
				String typecode = sPayload.substring(1, 3);

				tfc = BarcodeType.NONE;
				if (typecode.equals("01")) { // 网址
					tfc = BarcodeType.URL;
				} else if (typecode.equals("02")) { // 名片
					tfc = BarcodeType.CARD;
				} else if (typecode.equals("03")) { // 短信
					tfc = BarcodeType.SMS;
				} else if (typecode.equals("04")) { // 邮件
					tfc = BarcodeType.MAIL;
				} else if (typecode.equals("05")) { // 文本
					tfc = BarcodeType.TXT;
				} else if (typecode.equals("06")) { // 电话
					tfc = BarcodeType.TEL;
				} else if (typecode.equals("07")) { // 网站
					tfc = BarcodeType.WEBSITE;
				} else if (typecode.equals("08")) { // 视频
					tfc = BarcodeType.VIDEO;
				}

				// Both conditions are needed: a known type code with any check flag other than "0"
				// still ends as NONE.
				if (check.equals("0") && tfc != BarcodeType.NONE) {
					return tfc;
				}
			}
			tfc = BarcodeType.NONE;
		} catch (Exception ex) {
			tfc = BarcodeType.NONE;
		}
		return tfc;
	}

	/**
	 * Returns what follows the header, so a 50-character source whose length field is "030" yields
	 * its last 20 characters; a source shorter than the declared length gives "".
	 */
	private static String stripHeader(String source) {
		String retval = "";
		try {
			String sLength = source.substring(3, 6);
			int iLength = Integer.parseInt(sLength);
			if (source.length() >= iLength) {
				retval = source.substring(iLength);
			}
		} catch (Exception ex) {
			retval = "";
		}
		return retval;
	}

	/**
	 * A recognised header prefix wins outright; the rest of the method runs only when the prefix
	 * gives NONE, so scanType 1, 2 and 3 never override a prefixed type.
	 */
	public static BarcodeType detectType(String content, int scanType) {
		BarcodeType retval = typeFromPrefix(content);
		if (retval.equals(BarcodeType.NONE)) {
			retval = BarcodeType.NONE;
			// 分割content，然后取[0]作判断，全部转化成大写
			// 1.如果[0]为URL，则为网址
			// 2.如果[0]为SMS，则为短信
			// 3.如果[0]为MAIL，则为邮件
			// 4.如果[0]为DTXT，则为文本
			// 5.如果[0]包含AD，则为电话
			// 6.如果[0]包含HTTP，则为网址
			// 7.视频
			if (content != null) {
				if (content.length() >= 0) {
					// Only the text before the first colon is searched for keywords, uppercased,
					// e.g. "sms:SM:123" is tested as "SMS".
					String[] parts = content.split(":");
					if (parts != null) {
						if (parts.length > 0) {
							String str = parts[0].trim().toUpperCase();
							// scanType 2 forces URL and scanType 1 chooses between goods and book
							// codes without looking at keywords at all.
							if (scanType == 2) {
								retval = BarcodeType.URL;
							} else if (scanType == 1) { // 商品/图书条码
								// The text after the first "CMBAR" decides: starting with "97"
								// means BOOK. With no "CMBAR" in the content, mstr[1] throws and
								// the catch falls back to GOODS.
								String[] mstr = content.split("CMBAR");
								try {
									if (mstr[1].trim().startsWith("97")) {
										retval = BarcodeType.BOOK;
									} else {
										retval = BarcodeType.GOODS;
									}
								} catch (Exception e) {
									retval = BarcodeType.GOODS;
								}
							} else {
								// First match wins, so order matters: "CARD" and "MAIL" are tested
								// before "AD", otherwise both would also hit the "AD" check and
								// become TEL.
								if (str.indexOf("CARD") >= 0) {
									retval = BarcodeType.CARD;
								} else if (str.indexOf("SMS") >= 0) {
									retval = BarcodeType.SMS;
								} else if (str.indexOf("MAIL") >= 0) {
									retval = BarcodeType.MAIL;
								} else if (str.indexOf("DTXT") >= 0) {
									retval = BarcodeType.TXT;
								} else if (str.indexOf("AD") >= 0) {
									retval = BarcodeType.TEL;
								} else if (str.indexOf("URL") >= 0) {
									retval = BarcodeType.WEBSITE;
								} else if (str.indexOf("SITE") >= 0) {
									retval = BarcodeType.WEBSITE;
								} else if (str.indexOf("WEB") >= 0) {
									retval = BarcodeType.WEBSITE;
								} else if (str.indexOf("HTTP") >= 0) {
									retval = BarcodeType.WEBSITE;
								} else if (str.indexOf("MEBKM") >= 0) {
									retval = BarcodeType.MEBKM;
								}else if (BarcodeUtils.isUrl(content)) {
									retval = BarcodeType.WEBSITE;
								} else if (str.indexOf("VIDEO") >= 0) {
									retval = BarcodeType.VIDEO;
								} else {
									retval = BarcodeType.NONE;
								}
								// A tax-record shape overrides whatever keyword matched before it.
								if (isTaxRecord(content)) {
									retval = BarcodeType.TAX;
								}
								//去除非网址的其它情况
								if(retval == BarcodeType.WEBSITE){
									// Any WEBSITE guess must match this pattern over the whole
									// trimmed content. For example, "WEB:example.com" passes
									// because ":" is allowed in the leading class, while text with
									// no dot drops back to NONE.
									Pattern reg = Pattern.compile("\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]\\.[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]",Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
									// The check runs on the whole content. It must hold a dot
									// with word characters around it, or the type falls back to
									// NONE.
									Matcher matcher = reg.matcher(content.trim());
									if (!matcher.matches()) {
										retval = BarcodeType.NONE;
									}
								}
							}
						}
					}
				}
			}
			// Content whose first line reads "…:VCARD" becomes CARD only if nothing else matched,
			// including after a WEBSITE guess was rejected by the pattern.
			if (retval.equals(BarcodeType.NONE)) {
				if (isVCard(content)) {
					retval = BarcodeType.CARD;
				}
			}
			// scanType 3 replaces every keyword-based result, but only on this non-prefixed path.
			if(scanType == 3){//其它网站
				retval = BarcodeType.OTHERWEBSITE;
			}

		}
		return retval;

	}

	/**
	 * Returns the display label for a field key, or null when the key is unknown; callers use that
	 * null to decide whether a segment holds a key at all.
	 */
	private String labelForKey(String key, BarcodeType type) {
		String retval = null;
		if (key != null) {
			// The type-specific cases come first. Each key they cover (TEL, TXT, SUB) also has a
			// general fallback below, so whether a key is recognised never depends on type, only
			// its label does.
			if (type.equals(BarcodeType.TEL) && key.equalsIgnoreCase("TEL")) {
				retval = context.getString(R.string.label_tel);
			} else if (type.equals(BarcodeType.TEL)
					&& key.equalsIgnoreCase("TXT")) {
				retval = context.getString(R.string.label_call_in_message);
			} else if (type.equals(BarcodeType.SMS)
					&& key.equalsIgnoreCase("TXT")) {
				retval = context.getString(R.string.label_msg);
			} else if (type.equals(BarcodeType.MAIL)
					&& key.equalsIgnoreCase("SUB")) {
				retval = context.getString(R.string.label_mail_subject);
			} else if (key.equalsIgnoreCase("N")) {
				retval = context.getString(R.string.label_name);
			} else if (key.equalsIgnoreCase("TIL")) {
				retval = context.getString(R.string.label_department);
			} else if (key.equalsIgnoreCase("DIV")) {
				retval = context.getString(R.string.label_development);
			} else if (key.equalsIgnoreCase("COR")) {
				retval = context.getString(R.string.label_corporation);
			} else if (key.equalsIgnoreCase("ORG")) {
				retval = context.getString(R.string.label_corporation);
			} else if (key.equalsIgnoreCase("ADR")) {
				retval = context.getString(R.string.label_address);
			} else if (key.equalsIgnoreCase("ZIP")) {
				retval = context.getString(R.string.label_zip);
			} else if (key.equalsIgnoreCase("TEL")) {
				retval = context.getString(R.string.label_phone);
			} else if (key.equalsIgnoreCase("M")) {
				retval = context.getString(R.string.label_mobile);
			} else if (key.equalsIgnoreCase("ST")) {
				retval = context.getString(R.string.label_status);
			} else if (key.equalsIgnoreCase("FAX")) {
				retval = context.getString(R.string.label_fax);
			} else if (key.equalsIgnoreCase("EM")) {
				retval = context.getString(R.string.label_email);
			} else if (key.equalsIgnoreCase("EMAIL")) {
				retval = context.getString(R.string.label_email);
			} else if (key.equalsIgnoreCase("SM")) {
				retval = context.getString(R.string.label_number);
			} else if (key.equalsIgnoreCase("TO")) {
				retval = context.getString(R.string.label_to);
			} else if (key.equalsIgnoreCase("IVR")) {
				retval = context.getString(R.string.label_tel);
			} else if (key.equalsIgnoreCase("TXT")) {
				retval = context.getString(R.string.label_content);
			} else if (key.equalsIgnoreCase("SUB")) {
				retval = context.getString(R.string.label_subject);
			} else if (key.equalsIgnoreCase("URL")) {
				retval = context.getString(R.string.label_website);
			} else if (key.equalsIgnoreCase("BN")) {
				retval = context.getString(R.string.label_company_tel);
			} else if (key.equalsIgnoreCase("INTR")) {
				retval = context.getString(R.string.label_call_in_message);
			} else if (key.equalsIgnoreCase("TITLE")) {
				retval = context.getString(R.string.label_goods_name);
			} else if (key.equalsIgnoreCase("EXT")) {
				// EXT gets a non-null placeholder so that it counts as a key; the card views then
				// leave EXT rows out.
				retval = "EXT";
			}
		}
		return retval;
	}

	/**
	 * True when the first line, split on ":", has "VCARD" (any case) as its second piece, e.g.
	 * "BEGIN:VCARD"; null or colon-free content is false.
	 */
	private static boolean isVCard(String content) {
		if (content != null) {
			String[] temp = content.split("\n");
			if (temp != null) {
				if (temp.length > 0) {
					String[] temp2 = temp[0].split(":");
					if (temp2 != null) {
						if (temp2.length > 1) {
							if (temp2[1].equalsIgnoreCase("VCARD")) {
								return true;
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Matches pipe-separated text of the form digits|text|digits|text|10 or 12
	 * digits|text|text|text. Because ".+" can span pipes, records with extra fields also match.
	 */
	public static boolean isTaxRecord(String text) {
		if (!TextUtils.isEmpty(text)) {
			if (text.matches("^\\d+\\|.+\\|\\d+\\|.+\\|\\d{12}\\|.+\\|.+\\|.+$") || text.matches("^\\d+\\|.+\\|\\d+\\|.+\\|\\d{10}\\|.+\\|.+\\|.+$")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the character at index 13 is the digit 1; payloads shorter than 26 are false.
	 */
	public static boolean isFlagged(String payload) {
		if (payload.length() >= 26) {
			try {
				// A non-digit at index 13 makes parseInt throw; the catch reports false rather
				// than failing.
				char fchar = payload.charAt(13);
				int flag = Integer.parseInt(String.valueOf(fchar));
				if (flag == 1) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Assembles the PageState for one stored item: its classified type, its rows, and its count,
	 * position and neighbours from CollectionDao.
	 */
	public final PageState buildResult(BarcodeItem item) {
		PageState retval = new PageState();
		CollectionDao dao = new CollectionDao(context);
		// total and matched from this counter become count and position below; they also gate the
		// neighbour lookup.
		HitCounter info = dao.countBefore(item.id, item.type);
		retval.index = item.id;
		retval.title = item.code;
		retval.subtitle = item.time;
		// The stored code is classified with scanType 0, so only the prefix and keyword rules
		// apply here.
		retval.detail = ScanResultParser.detectType(retval.title, 0);

		// Type 12 items show two fixed rows, title then address, taken from name and code; if
		// either is empty, views stays null.
		if (item.type == 12) {
			View[] views = null;
			String title = item.name;
			String webstie = item.code;
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(webstie)) {

				views = new View[2];
				for (int i = 0; i < 2; i++) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout layout = (LinearLayout) inflater.inflate(
							R.layout.listitem_text, null, true);
					TextView tv = (TextView) layout
							.findViewById(R.id.effect_text);
					tv.setAutoLinkMask(Linkify.ALL);
					if (i == 0) {
						// 标题
						tv.setText("标题：" + title);
					}
					if (i == 1) {
						// 网址
						tv.setText("网址：" + webstie);
					}
					views[i] = layout;
				}

			}
			retval.views = views;

		}else {
			// Every other type is split into fields and rendered by buildRowViews using the type
			// detected above.
			retval.views = buildRowViews(item.code, retval.detail);
		}

		retval.count = info.total;
		retval.position = info.matched;
		retval.footer = item.name;
		// Neighbours are looked up only when there is a count and position is not -1.
		if (retval.count > 0 && retval.position != -1) {
			Neighbors neighbors = dao.findNeighbors(item.id, item.type);
			// If findNeighbors returns null, reading its fields throws; the exception is caught
			// and that button is left unset.
			try {
				retval.leftButton = neighbors.previous;
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				retval.rightButton = neighbors.next;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retval;
	}

	/**
	 * Returns null without a context; types with no case of their own, such as NONE or
	 * OTHERWEBSITE, get the title_native string.
	 */
	public final String getTypeLabel(BarcodeType type) {
		if (context != null) {
			if (type.equals(BarcodeType.CARD)) {
				return context.getString(R.string.title_card);
			} else if (type.equals(BarcodeType.SMS)) {
				return context.getString(R.string.title_sms);
			} else if (type.equals(BarcodeType.MAIL)) {
				return context.getString(R.string.title_mail);
			} else if (type.equals(BarcodeType.TXT)) {
				return context.getString(R.string.title_txt);
			} else if (type.equals(BarcodeType.TEL)) {
				return context.getString(R.string.title_tel);
			} else if (type.equals(BarcodeType.URL)) {
				return context.getString(R.string.title_url_encode);
			} else if (type.equals(BarcodeType.MEBKM)) {
				return context.getString(R.string.title_url_encode_mebkm);
			} else if (type.equals(BarcodeType.WEBSITE)) {
				return context.getString(R.string.title_url);
			} else if (type.equals(BarcodeType.GOODS)) {
				return context.getString(R.string.title_goods);
			} else if (type.equals(BarcodeType.BOOK)) {
				return context.getString(R.string.title_book);
			} else if (type.equals(BarcodeType.GROUPBUY)) {
				return context.getString(R.string.title_groupbuy);
			} else if (type.equals(BarcodeType.VIDEO)) {
				return context.getString(R.string.title_video);
			} else if (type.equals(BarcodeType.TAX)) {
				return context.getString(R.string.title_tax_record);
			} else {
				return context.getString(R.string.title_native);
			}
		} else {
			return null;
		}
	}

	/**
	 * Builds one linked text row per parsed field, labelled through labelForKey. It returns null
	 * when parseFields gives null or an empty map.
	 */
	public final View[] buildRowViews(String content, BarcodeType type) {
		View[] rows = null;
		String result = content;
		LinkedHashMap cfields = parseFields(result);
		if (cfields != null) {
			if (!cfields.isEmpty()) {
				if (cfields.size() > 0) {
					Iterator<String> iterator = cfields.keySet().iterator();
					int index = 0;
					boolean isPSA = false;
					if (type.equals(BarcodeType.CARD)
							&& cfields.containsKey("EXT")) { // 是名片且带EXT信息
						isPSA = true;
					}

					// 初始化
					rows = new View[isPSA ? cfields.size() - 1
							: cfields.size()];

					while (iterator.hasNext()) {

						// 返回列表中的下一个元素
						String key = iterator.next();
						String value = (String) cfields.get(key);

						// This skip must use the same exact-case "EXT" test as containsKey above,
						// or the array size and row count would differ.
						if (type.equals(BarcodeType.CARD)
								&& key.equals("EXT")) {
							continue;
						}

						LayoutInflater inflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						LinearLayout layout = (LinearLayout) inflater.inflate(
								R.layout.listitem_text, null, true);
						TextView tv = (TextView) layout
								.findViewById(R.id.effect_text);
						// 添加链接支持
						tv.setAutoLinkMask(Linkify.ALL);

						// Keys without a label, such as the "" key from a raw-content collapse or
						// the random keys given to unmatched segments, show only their value.
						if (key != null) {
							if (labelForKey(key, type) != null) {
								tv.setText(labelForKey(key, type) + "：  "
										+ value);
							} else {
								tv.setText(value);
							}
						} else {
							tv.setText(value);
						}

						rows[index] = layout;
						index++;
					}
				}
			}
		}
		return rows;
	}

	/**
	 * Builds invoice rows: row 0 is a status line and each non-empty InvoiceInfo field follows it
	 * in a fixed order. It returns null for a null InvoiceInfo or one with every field empty.
	 */
	public final TextView[] buildPrizeViews(InvoiceInfo prizeInfo) {
		TextView[] rows = null;
		if (prizeInfo != null) {
			LinkedHashMap cfields = new LinkedHashMap();
			Resources resources = context.getResources();
			if (!TextUtils.isEmpty(prizeInfo.prizeLevel)) {
				cfields.put(resources.getString(R.string.label_prize_level), prizeInfo.prizeLevel);
			}
			if (!TextUtils.isEmpty(prizeInfo.prizeAmount)) {
				cfields.put(resources.getString(R.string.label_prize_amount), prizeInfo.prizeAmount);
			}
			if (!TextUtils.isEmpty(prizeInfo.prizeState)) {
				cfields.put(resources.getString(R.string.label_prize_state), prizeInfo.prizeState);
			}
			if (!TextUtils.isEmpty(prizeInfo.invoiceCode)) {
				cfields.put(resources.getString(R.string.label_invoice_code), prizeInfo.invoiceCode);
			}
			if (!TextUtils.isEmpty(prizeInfo.invoiceNumber)) {
				cfields.put(resources.getString(R.string.label_invoice_number), prizeInfo.invoiceNumber);
			}
			if (!TextUtils.isEmpty(prizeInfo.invoiceDate)) {
				cfields.put(resources.getString(R.string.label_invoice_date), prizeInfo.invoiceDate);
			}
			if (!TextUtils.isEmpty(prizeInfo.seller)) {
				cfields.put(resources.getString(R.string.label_seller), prizeInfo.seller);
			}
			if (!TextUtils.isEmpty(prizeInfo.amount)) {
				cfields.put(resources.getString(R.string.label_amount), prizeInfo.amount);
			}
			if (!TextUtils.isEmpty(prizeInfo.buyer)) {
				cfields.put(resources.getString(R.string.label_buyer), prizeInfo.buyer);
			}
			if (!TextUtils.isEmpty(prizeInfo.taxId)) {
				cfields.put(resources.getString(R.string.label_tax_id), prizeInfo.taxId);
			}
			if (!TextUtils.isEmpty(prizeInfo.registration)) {
				cfields.put(resources.getString(R.string.label_registration), prizeInfo.registration);
			}
			if (!cfields.isEmpty()) {
				if (cfields.size() > 0) {
					// 初始化
					rows = new TextView[cfields.size() + 1];
					int index = 1;
					TextView temp;
					// 得到查奖标志
					temp = (TextView) ((LayoutInflater) context
							.getSystemService(Service.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.listitem_simple_text_new,
									null, false);
					// The status line depends only on whether registration is empty.
					if (TextUtils.isEmpty(prizeInfo.registration)) {
						temp.setText("状态：   未登记抽奖");
					} else {
						temp.setText("状态：   已登记抽奖");
					}
					temp.setTextAppearance(context,
							R.style.item_simple_text_padding);
					rows[0] = temp;

					Iterator<String> iterator = cfields.keySet().iterator();
					while (iterator.hasNext()) {
						// 返回列表中的下一个元素
						String key = iterator.next();
						String value = (String) cfields.get(key);

						temp = (TextView) ((LayoutInflater) context
								.getSystemService(Service.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.listitem_simple_text_new,
										null, false);
						temp.setText(key + "：   " + value);
						temp.setTextAppearance(context,
								R.style.item_simple_text_padding);
						rows[index] = temp;
						index++;
					}
				}
			}
		}
		return rows;
	}

	/**
	 * Renders values only, in map order; the keys are ignored. A null or empty map gives null.
	 */
	public final TextView[] buildSimpleViews(LinkedHashMap cfields) {
		TextView[] rows = null;

		if (cfields != null) {
			if (!cfields.isEmpty()) {
				if (cfields.size() > 0) {
					// 初始化
					rows = new TextView[cfields.size()];
					int index = 0;
					TextView temp;
					Iterator<String> iterator = cfields.keySet().iterator();
					while (iterator.hasNext()) {
						// 返回列表中的下一个元素
						String key = iterator.next();
						String value = (String) cfields.get(key);
						temp = (TextView) ((LayoutInflater) context
								.getSystemService(Service.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.listitem_simple_text_new,
										null, false);
						// 添加链接支持
						temp.setAutoLinkMask(Linkify.ALL);

						temp.setText(value);
						temp.setTextAppearance(context,
								R.style.item_simple_text_padding);
						rows[index] = temp;
						index++;
					}
				}
			}
		}
		return rows;
	}

	/**
	 * Like buildRowViews but with white TextViews, clickable email rows and a shortcut company
	 * label. Keys are matched against labelForKey for the given type.
	 */
	public final TextView[] buildContactViews(LinkedHashMap cfields,
			BarcodeType type) {

		TextView[] rows = null;
		if (cfields != null) {
			if (!cfields.isEmpty()) {
				if (cfields.size() > 0) {

					boolean isPSA = false;
					boolean isOrgShortCut = false;

					// 初始化
					int len = cfields.size();
					// EXT is removed from the count only for cards. Its value decides whether
					// ORG/COR rows get the shortcut label: any value containing "attr=1" sets that
					// flag.
					if (cfields.containsKey("EXT")
							&& type == BarcodeType.CARD) { // 是名片且带EXT信息
						len--;
						String psa = (String) cfields.get("EXT");
						if (psa.contains("attr=1")) {// 是快捷地址
							isOrgShortCut = true;
						}
						isPSA = true;
					}

					rows = new TextView[len];
					int index = 0;
					TextView temp;
					Iterator<String> iterator = cfields.keySet().iterator();

					while (iterator.hasNext()) {
						// 返回列表中的下一个元素
						String key = iterator.next();
						String value = (String) cfields.get(key);

						if (isPSA && key.equalsIgnoreCase("EXT")) {
							continue;
						}

						temp = (TextView) ((LayoutInflater) context
								.getSystemService(Service.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.listitem_simple_text_new,
										null, false);
						temp.setBackgroundColor(Color.WHITE);

						String actualLabel = labelForKey(key, type);
						if (isPSA) {
							if ((key.equalsIgnoreCase("ORG") || key
									.equalsIgnoreCase("COR")) && isOrgShortCut) {

								actualLabel = context.getResources().getString(
										R.string.label_corporation_shortcut);

							}

						}

						// Email rows skip autolinking. They get an EmailClickListener built with
						// this parser and the value, and show the address underlined in blue
						// through Html.fromHtml.
						if (key.equalsIgnoreCase("EM")
								|| key.equalsIgnoreCase("EMAIL")) {
							temp.setOnClickListener(new EmailClickListener(
									this, value));
							// 下划线的链接
							temp.setText(Html.fromHtml((actualLabel != null ? actualLabel
									+ "：   "
									: "")
									+ "<u style=\"color:#0000ff\">"
									+ value
									+ "</u>"));
						} else {
							// 支持点击
							temp.setLinksClickable(true);
							// 添加链接支持
							 temp.setAutoLinkMask(Linkify.ALL);

							temp.setText((actualLabel != null ? actualLabel
									+ "：   " : "")
									+ value);
						}

						temp.setTextAppearance(context,
								R.style.item_simple_text_padding);
						rows[index] = temp;
						index++;
					}
				}
			}
		}

		return rows;

	}

	/**
	 * Returns a CardData only when the content classifies as CARD and yields at least one field;
	 * otherwise it returns null.
	 */
	public final CardData parseContact(String content) {
		BarcodeType type = detectType(content, 0);
		CardData card = null;
		if (type.equals(BarcodeType.CARD)) { // 是名片
			card = null;
			String result = content;
			LinkedHashMap cfields = parseFields(result);
			if (cfields != null) {
				if (!cfields.isEmpty()) {
					if (cfields.size() > 0) {
						card = new CardData();
						card.content = content;
						Iterator<String> iterator = cfields.keySet().iterator();
						while (iterator.hasNext()) {

							// 返回列表中的下一个元素
							String key = iterator.next();
							if (key != null) {
								String value = (String) cfields.get(key);
								// ORG and COR both fill company, and EM and EMAIL both fill email,
								// so the one later in map order wins. Keys it does not handle,
								// such as URL from a vCard, are ignored.
								if (key.equalsIgnoreCase("N")) {
									card.name = value;
								} else if (key.equalsIgnoreCase("TIL")) {
									card.title = value;
								} else if (key.equalsIgnoreCase("DIV")) {
									card.division = value;
								} else if (key.equalsIgnoreCase("COR")) {
									card.company = value;
								} else if (key.equalsIgnoreCase("ORG")) {
									card.company = value;
								} else if (key.equalsIgnoreCase("ADR")) {
									card.address = value;
								} else if (key.equalsIgnoreCase("ZIP")) {
									card.zip = value;
								} else if (key.equalsIgnoreCase("TEL")) {
									card.tel = value;
								} else if (key.equalsIgnoreCase("M")) {
									card.mobile = value;
								} else if (key.equalsIgnoreCase("ST")) {
									card.status = value;
								} else if (key.equalsIgnoreCase("FAX")) {
									card.fax = value;
								} else if (key.equalsIgnoreCase("EM")) {
									card.email = value;
								} else if (key.equalsIgnoreCase("EMAIL")) {
									card.email = value;
								}
							}
						}
					}
				}
			}
		}
		return card;

	}

	/**
	 * Returns an Option for MAIL content: TO gives the address, TXT the body and SUB the subject.
	 * It returns null for other types or when no fields come out.
	 */
	public final Option parseEmail(String content) {
		BarcodeType type = detectType(content, 0);
		Option option = null;
		if (type.equals(BarcodeType.MAIL)) { // 是邮件
			option = null;
			String result = content;
			LinkedHashMap cfields = parseFields(result);
			if (cfields != null) {
				if (!cfields.isEmpty()) {
					if (cfields.size() > 0) {
						option = new Option();
						option.content = content;
						Iterator<String> iterator = cfields.keySet().iterator();
						while (iterator.hasNext()) {

							// 返回列表中的下一个元素
							String key = iterator.next();

							if (key != null) {
								String value = (String) cfields.get(key);
								if (key.equalsIgnoreCase("TO")) {
									option.address = value;
								} else if (key.equalsIgnoreCase("TXT")) {
									option.body = value;
								} else if (key.equalsIgnoreCase("SUB")) {
									option.subject = value;
								}
							}
						}
					}
				}
			}
		}
		return option;

	}

	/**
	 * Returns a MessageInfo for SMS content: SM gives the number and TXT the body. For example
	 * "SMS:SM:123;TXT:hi" gives number "123" and body "hi".
	 */
	public final MessageInfo parseSms(String content) {
		BarcodeType type = detectType(content, 0);
		MessageInfo msg = null;
		if (type.equals(BarcodeType.SMS)) { // 是短信
			msg = null;
			String result = content;
			LinkedHashMap cfields = parseFields(result);
			if (cfields != null) {
				if (!cfields.isEmpty()) {
					if (cfields.size() > 0) {
						msg = new MessageInfo();
						msg.content = content;
						Iterator<String> iterator = cfields.keySet().iterator();
						while (iterator.hasNext()) {

							// 返回列表中的下一个元素
							String key = iterator.next();

							if (key != null) {
								String value = (String) cfields.get(key);
								if (key.equalsIgnoreCase("SM")) {
									msg.number = value;
								} else if (key.equalsIgnoreCase("TXT")) {
									msg.body = value;
								}
							}
						}
					}
				}
			}
		}
		return msg;

	}

	/**
	 * Returns an Attachment for TEL content. TEL and IVR both fill number, and TXT and INTR both
	 * fill intro, so the later entry in map order wins.
	 */
	public final Attachment parseTel(String content) {
		BarcodeType type = detectType(content, 0);
		Attachment tel = null;
		if (type.equals(BarcodeType.TEL)) { // 是电话
			tel = null;
			String result = content;
			LinkedHashMap cfields = parseFields(result);
			if (cfields != null) {
				if (!cfields.isEmpty()) {
					if (cfields.size() > 0) {
						tel = new Attachment();
						tel.content = content;
						Iterator<String> iterator = cfields.keySet().iterator();
						while (iterator.hasNext()) {

							// 返回列表中的下一个元素
							String key = iterator.next();

							if (key != null) {
								String value = (String) cfields.get(key);
								if (key.equalsIgnoreCase("TEL")) {
									tel.number = value;
								} else if (key.equalsIgnoreCase("IVR")) {
									tel.number = value;
								} else if (key.equalsIgnoreCase("BN")) {
									tel.companyTel = value;
								} else if (key.equalsIgnoreCase("TXT")) {
									tel.intro = value;
								} else if (key.equalsIgnoreCase("INTR")) {
									tel.intro = value;
								}
							}
						}
					}
				}
			}
		}
		return tel;

	}

	/**
	 * Finds the first ":"-separated piece of a segment that labelForKey recognises and takes
	 * everything after that key's colon as the value, keeping any later colons. Example:
	 * "CARD:N:Alice" skips "CARD", finds ":N:" at 4, so j = 4+1+2 = 7 and the value is "Alice".
	 */
	private ParsedField parseKeyValue(String current) {
		ParsedField retval = new ParsedField(this);
		String[] vals = current.split(":");
		BarcodeType type = detectType(current, 0);
		boolean hit = false;
		for (String val : vals) {
			String temp = val.trim();
			// The segment's own detected type only changes the label text, which is thrown away
			// here; key recognition does not depend on it.
			if (labelForKey(temp, type) != null) {
				retval.key = temp;
				int j = -1;
				if (current.indexOf(":" + temp + ":") >= 0) {
					j = current.indexOf(":" + temp + ":") + temp.length() + 1
							+ 1;
				} else if (current.indexOf(temp + ":") >= 0) {
					j = current.indexOf(temp + ":") + temp.length() + 1;
				}

				if (j >= 0) {
					hasKeyedFields = true;
					hit = true;
					retval.value = current.substring(j);
					break;
				}
			}
		}

		// An unmatched segment gets a random numeric string as its key so that it does not
		// overwrite other segments in the map; labelForKey never recognises such a key.
		if (!hit) {
			retval.key = String.valueOf(Math.random());
			retval.value = current;
		}
		return retval;
	}

	/**
	 * Returns fields in insertion order. A vCard maps its lines to card keys; anything else is
	 * header-stripped, split on ";" and parsed one segment at a time. When no segment had a key,
	 * the map collapses to one "" entry holding the whole text.
	 */
	public final LinkedHashMap parseFields(String content) {
		LinkedHashMap retval = null;
		String result = null;
		String[] tempString = null;
		// Must be reset first, because parseKeyValue sets it during this call and the collapse at
		// the end reads it.
		hasKeyedFields = false;
		if (isVCard(content)) { // 是名片
			String key = "";
			String[] strT = content.split("\n");
			boolean hasPCTEL = false;// 是否已有电话

			for (String str : strT) {
				tempString = str.split(":");
				if (tempString != null) {
					if (tempString.length > 1) {
						String field = tempString[0];
						String value = tempString[1];
						if (retval == null) {
							retval = new LinkedHashMap();
						}
						// vCard property names are mapped to the keys labelForKey and parseContact
						// expect; unlisted properties get "" and are not stored.
						if (field.equalsIgnoreCase("N")) { // 姓名
							key = "N";
						} else if (field.equalsIgnoreCase("TITLE")) { // 称呼
							key = "TIL";
						} else if (field.equalsIgnoreCase("URL")) { // 网址
							key = "URL";
						} else if (field.equalsIgnoreCase("ORG")) { // 所属机构
							key = "COR";
						} else if (field.equalsIgnoreCase("ADR")) { // 地址
							key = "ADR";
						} else if ((hasPCTEL == false
								&& field.equalsIgnoreCase("TEL;HOME"))
								|| field.equalsIgnoreCase("TEL;TYPE=home")) { // 电话
							// A work or plain TEL overwrites a home number, and once one has been
							// seen a later TEL;HOME is dropped. For example, HOME:1 then WORK:2
							// gives TEL=2, and WORK:2 then HOME:1 also keeps 2.
							key = "TEL";
						} else if (field.equalsIgnoreCase("TEL;WORK")
								|| field.equalsIgnoreCase("TEL;TYPE=home")
								|| field.equalsIgnoreCase("TEL")) { // 电话
							key = "TEL";
							hasPCTEL = true;
						} else if (field.equalsIgnoreCase("TEL;FAX")
								|| field.equalsIgnoreCase("TEL;TYPE=fax")) { // 传真
							key = "FAX";
						} else if (field.equalsIgnoreCase("TEL;CELL")
								|| field.equalsIgnoreCase("TEL;TYPE=cell")) { // 手机
							key = "M";
						} else if (field.equalsIgnoreCase("EMAIL;TYPE=internet")
								|| field.equalsIgnoreCase("EMAIL")) { // 邮件
							key = "EMAIL";
						} else {
							key = "";
						}

						if (!TextUtils.isEmpty(key)) {
							// Address values have every ";;" removed before they are stored.
							if (key == "ADR") {
								if (value.contains(";;")) {
									value = value.replace(";;", "");
								}
							}
							retval.put(key, value);
						}
					}
				}
			}
			// A vCard is always treated as keyed, so it is never collapsed; result also stays null
			// on this path.
			hasKeyedFields = true;
		} else {
			// 确定原始类型
			BarcodeType otype = detectType(content, 0);

			// 确定类型
			if (!typeFromPrefix(content).equals(BarcodeType.NONE)) {
				// A prefixed code is parsed without its header, so the header digits never become
				// a field.
				result = stripHeader(content);
			} else {
				result = content;
			}
			try {
				// Example: "SMS:SM:123;TXT:hi there" gives the segments "SMS:SM:123" (SM → "123")
				// and "TXT:hi there" (TXT → "hi there"); empty segments from ";;" are skipped.
				String[] vals = result.split(";");
				if (vals != null) {
					if (vals.length > 0) {
						retval = new LinkedHashMap();
						for (String current : vals) {

							if (current != null && current.length() > 0) {
								ParsedField field = parseKeyValue(current);
								String retkey = field.key;
								String retvalue = field.value;
								// MEBKM content has "\:" turned back into ":" only after the ";"
								// split and key search, so the escaped colons do not affect either
								// step.
								if(otype.equals(BarcodeType.MEBKM)){
									retvalue=retvalue.replace("\\:", ":");
								}
								// A repeated key keeps its first position in the map but takes the
								// later value.
								retval.put(retkey, retvalue);
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Example: "hello;world" gives two random-key entries, which are then replaced by a single
		// "" → "hello;world" entry.
		if (!hasKeyedFields) { // 这一个字段为原始内容
			if (retval != null) {
				if (result != null) {
					retval.clear();
					retval.put("", result);
				}
			}
		}

		return retval;
	}

	/**
	 * Rebuilds the content as "label:value;" for recognised keys and "value;" for the rest, in map
	 * order, then removes "CMBAR" markers.
	 */
	public final String rebuildText(String pre) {
		StringBuilder retval = new StringBuilder();

		LinkedHashMap cfields = parseFields(pre);
		//判断类型
		BarcodeType type = BarcodeType.NONE; 
		type = detectType(pre, 0);
		
		if (cfields != null) {
			if (!cfields.isEmpty()) {
				if (cfields.size() > 0) {
				

					Iterator<String> iterator = cfields.keySet().iterator();
					while (iterator.hasNext()) {
						// 返回列表中的下一个元素
						String key = iterator.next();
						String value = (String) cfields.get(key);
						
						// The type is detected on the whole content, so the type-specific labels
						// (e.g. the SMS label for TXT) follow the overall type.
						if (labelForKey(key,type) != null) {
							retval.append(labelForKey(key,type) + ":" + value + ";");
						} else {
							retval.append(value+";");
						}

					}
				}
			}
		}

		// A leading "CMBAR" is cut off, so "CMBAR123;" becomes "123;". Otherwise each occurrence
		// becomes ";", so "X CMBAR123;" becomes "X ;123;".
		if (retval.toString().startsWith("CMBAR")) {
			return retval.toString().substring(5);
		} else {
			return retval.toString().replace("CMBAR", ";");
		}
	}

	// result
	public static String getHost(String url) {
		// Returns "" rather than null when the string has no host part, e.g. a bare word with no
		// scheme.
		String host = Uri.parse(url).getHost();
		return host == null ? "" : host;
	}

	/** 本应用服务器的网址 */
	public static boolean isKnownHost(String host) {
		// Compares host with the host parsed from the URL that BarcodeUtils.serverUrl returns for
		// this default address.
		return host.equals(Uri.parse(BarcodeUtils.serverUrl("http://203.0.113.10:80")).getHost());
	}
}
