package com.cmcc.iot.barcode.common;

import android.content.Context;

public final class PlayUrlBuilder {
    /**
     * Fields are filled only when context is non-null and contentId is non-empty. Otherwise
     * everything stays null and toString returns null.
     */
    public PlayUrlBuilder(Context context, String contentId) {
    	if (context != null && contentId != null && !contentId.equals("")) {
        	this.context = context;
        	this.contentId = contentId;
        	
        	// All four identifiers get the same value, because readId reads the same device id
        	// each time.
        	this.deviceId = readId();
        	this.imsi = readId();
        	this.phoneNum = readId();
        	this.userId = readId();
        	
        	this.network = (BarcodeUtils.isWifiConnected(this.context) ? "wifi" : "3g");
        	this.quality = "none";
    	}
    }
    
    /**
     * Returns BarcodeUtils.getDeviceId, or a fixed fallback string when that is empty or the text
     * "null".
     */
    private String readId() {
    	String id = BarcodeUtils.getDeviceId(this.context);		// Context在这个条件分支中已经被赋值
    	
    	if (id.equals("") || id.equals("null")) {
    		return "1380000000";
    	}
    	else {
    		return id;
    	}
    }
    
    /**
     * Returns null when any field is null or empty. Otherwise it builds a query string without "?"
     * in a fixed key order. With id "X", contentId "c" and Wi-Fi it gives
     * "imsi=X&phonenum=X&contentid=c&userid=X&acnetwork=wifi&quality=none". deviceId is checked
     * but not included.
     */
    @Override
    public final String toString() {
        String str = null;
        
        if (
	        	imsi == null || imsi.equals("") ||	
	        	deviceId == null || deviceId.equals("") ||
	        	phoneNum == null || phoneNum.equals("") ||
	        	contentId == null || contentId.equals("") ||
	        	userId == null || userId.equals("") ||
	        	network == null || network.equals("") ||
	        	quality == null || quality.equals("")
	        ) {
        	// do nothing
        }
        else {
	        StringBuilder builder = new StringBuilder();
	        builder.append("imsi").append("=").append(imsi);
	        builder.append("&phonenum").append("=").append(phoneNum);
	        builder.append("&contentid").append("=").append(contentId);
	        builder.append("&userid").append("=").append(userId);
	        builder.append("&acnetwork").append("=").append(network);
	        builder.append("&quality").append("=").append(quality);

	        str = builder.toString();
        }
        
        return str;
    }

    Context context;
    
    private String contentId;
    private String userId;
    private String imsi;
    private String deviceId;
    private String phoneNum;
    private String network; ///< wifi 或 3g
    private String quality; ///< 接收的视频质量
}
