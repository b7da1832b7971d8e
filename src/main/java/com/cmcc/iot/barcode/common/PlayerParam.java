/*
 * Gathers device and network values for one content id and renders them as a query string in
 * toString. The constructor fills every field only when context is non-null and contentId is
 * non-empty; otherwise fields stay null and toString returns null.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;

public class PlayerParam {

	Context context;

	private final static String DEFAULT_IMEI = "1380000000";

	private final static String DEFAULT_ACNETWORK = "3g";
	private final static String WIFI_ACNETWORK = "wifi";

	private final static String DEFAULT_QUALITY = "none";

	private String imsi;
	private String imei;
	private String phonenum;

	private String contentId;
	private String userid;
	private String acnetwork;
	private String quality;

	public PlayerParam(Context context, String contentId) {
		super();
		if ((context != null) && (contentId != null)
				&& (contentId.equals("") == false)) {
			this.context = context;
			this.contentId = contentId;

			// imei, imsi, phonenum and userid are all taken from getIMEI, so they hold the same
			// value.
			this.imei = getIMEI();
			this.imsi = getIMEI();
			this.phonenum = getIMEI();

			this.userid = getIMEI();
			this.acnetwork = getAcnetwork();
			this.quality = getQuality();
		}
	}

	/**
	 * An empty result or the literal text "null" is replaced with DEFAULT_IMEI.
	 */
	private String getIMEI() {
		String tmpImei = Function.getIMEI(context);
		if (tmpImei.equals("") || tmpImei.equals("null")) {
			tmpImei = DEFAULT_IMEI;
		}
		return tmpImei;
	}

	private String getAcnetwork() {
				
		// Reports "wifi" when Function.isWifi is true, otherwise "3g".
		if (Function.isWifi(context)) {
			return WIFI_ACNETWORK;
		} else {
			return DEFAULT_ACNETWORK;
		}		
	}

	private String getQuality() {
		return DEFAULT_QUALITY;
	}

	@Override
	public String toString() {
		String ret = null;
		// Every field must be non-null and non-empty, or the result is null.
		if ((this.imsi != null) && (this.imsi.equals("") == false)
				&& (this.imei != null) && (this.imei.equals("") == false)
				&& (this.phonenum != null) && (this.phonenum.equals("") == false)
				&& (this.contentId != null) && (this.contentId.equals("") == false)
				&& (this.userid != null) && (this.userid.equals("") == false)
				&& (this.acnetwork != null) && (this.acnetwork.equals("") == false)
				&& (this.quality != null) && (this.quality.equals("") == false)
				) {
			StringBuilder sb = new StringBuilder();
			// For example, contentId 42 on Wi-Fi gives
			// imsi=V&phonenum=V&contentid=42&userid=V&acnetwork=wifi&quality=none, where V is the
			// device value; imei itself is not written out.
			sb.append("imsi=").append(imsi)
					.append("&phonenum=").append(phonenum).append("&contentid=")
					.append(contentId).append("&userid=").append(userid)
					.append("&acnetwork=").append(acnetwork).append("&quality=")
					.append(quality);
			ret = sb.toString();
		}
		return ret;
	}

}
