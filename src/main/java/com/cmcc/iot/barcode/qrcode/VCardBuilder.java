/*
 * Builds a contact-card text by tagging each non-empty field of up to ten and appending it after a
 * "CARD:" prefix.
 */
package com.cmcc.iot.barcode.qrcode;

import android.content.Context;

public final class VCardBuilder {
	private Context context;
	private QrCodeView qrView;

	public VCardBuilder(Context ctx) {
		this.context = ctx;
		this.qrView = new QrCodeView(ctx);
	}

	public static String buildVCard(String name, String title, String position,
			String company, String address, String postCode, String tel,
			String mobile, String fax, String email) {
		StringBuilder sb = new StringBuilder();
		sb.append("CARD:");

		// Fields appear in this fixed order as tag, colon, value and ";", empty ones skipped: name
		// "Ann" and mobile "123" give "CARD:N:Ann;M:123;". A null argument throws at length().
		if (name.length() > 0) {
			sb.append("N:" + name + ";");
		}
		if (title.length() > 0) {
			sb.append("TIL:" + title + ";");
		}
		if (position.length() > 0) {
			sb.append("DIV:" + position + ";");
		}
		if (company.length() > 0) {
			sb.append("COR:" + company + ";");
		}
		if (address.length() > 0) {
			sb.append("ADR:" + address + ";");
		}
		if (postCode.length() > 0) {
			sb.append("ZIP:" + postCode + ";");
		}
		if (tel.length() > 0) {
			sb.append("TEL:" + tel + ";");
		}
		if (mobile.length() > 0) {
			sb.append("M:" + mobile + ";");
		}
		if (fax.length() > 0) {
			sb.append("FAX:" + fax + ";");
		}
		if (email.length() > 0) {
			sb.append("EM:" + email + ";");
		}

		return sb.toString();
	}

}
