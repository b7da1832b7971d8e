/*
 * Application subclass holding process-wide state: device details, the login session, scan
 * settings and an in-memory list of records. onCreate creates the preferences object that
 * initDeviceInfo later reads, so initDeviceInfo must run after onCreate. The session counts as
 * logged in only while both mobile and sessionKey are non-null, and clearSession nulls both. The
 * records list and the pending flag are cleared together by resetRecords.
 */
package com.cmcc.iot.barcode.common;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cmcc.iot.barcode.model.CertEntry;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class GlobalData extends Application {
    public String channelId;
    public int screenWidth;
    public int screenHeight;

    private int version = 0;
    private int scanCount = 0;
    private boolean pending = false;
	public String sdkVersion;
	public String deviceModel;
	public String imei;
	public String deviceId;
	public String screenSize;
	public String simSerial;
	public String wifiMac;

	public String sessionId;
	public Bitmap bitmap;
	private CodeType scanType = CodeType.QR;
	private String mobile;
	private String currentUrl = "";
	private String sessionKey;
        /**
         * This is a raw list; updateRecordValue casts each element to CertEntry, so an element of
         * any other type throws ClassCastException there.
         */
        private java.util.List records;

    AppPreferences preferences;

	public String appId = "cmccbarcode";
    public String platformCode = "01";
	public String appCode = "B0000104001";
	public Map extraParams = null;

	public final String getMobile() {
		return mobile;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	/**
	 * 更新指定的Record（非数据库）
	 * @param cmccId
	 */
	public final void updateRecordValue(int cmccId, int favVal) {
		// A null or empty list makes this a no-op.
		if (records == null || records.size() <= 0) {
			return;
		}

		int index = 0;
		while (index < records.size()) {
			final CertEntry certEntry = (CertEntry) records.get(index);
			// Only the first entry whose id matches is updated, and the same object is put back at
			// its index.
			if (certEntry.id == cmccId) {
				certEntry.flag = favVal;
				records.set(index, certEntry);
				break;
			}
			index++;
		}
	}

	public final void initDeviceInfo(Context context) {
		final String version = BarcodeUtils.getAppVersion(context);
        this.deviceId = version;
        this.sdkVersion = "android_" + Build.VERSION.SDK;
		String deviceModel = "";
		try {
			// Produces the URL-encoded form of "manufacturer_model", falling back to "android" if
			// encoding throws.
			deviceModel = URLEncoder.encode(Build.MANUFACTURER + "_"
					+ Build.MODEL, "utf-8");
		} catch (Exception e) {
			deviceModel = "android";
			e.printStackTrace();
		}
		this.deviceModel = deviceModel;
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // For example, a width of 720 and a height of 1280 give "720_1280".
        this.screenSize = String.valueOf(screenWidth) + "_" + String.valueOf(screenHeight);
        this.imei = BarcodeUtils.getDeviceId(context);
        this.simSerial = BarcodeUtils.getSimSerial(context);
        this.wifiMac = BarcodeUtils.getMacAddress2(context);
        // preferences is null until onCreate has run.
        this.channelId = preferences.getMyLocation();

	}

	public final void setScanType(CodeType codeType) {
		this.scanType = codeType;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final void setRecords(java.util.List records) {
		this.records = records;
	}

	public final String getSessionKey() {
		return this.sessionKey;
	}

	public final void setScanCount(int count) {
		scanCount = count;
	}

	public final void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public final void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public final boolean isLoggedIn() {
		return (this.mobile != null) && (this.sessionKey != null);
	}

	public final void clearSession() {
		this.mobile = null;
		this.sessionKey = null;
	}

	public final CodeType getScanType() {
		return this.scanType;
	}

	public final String getCurrentUrl() {
		return this.currentUrl;
	}

	public final int getVersion() {
		return this.version;
	}

	public final int getScanCount() {
		return this.scanCount;
	}

	public final void markPending() {
		this.pending = true;
	}

	public final boolean hasPending() {
		return this.pending;
	}

	public final java.util.List getRecords() {
		return this.records;
	}

	/**
	 * This also clears the pending flag set by markPending.
	 */
	public final void resetRecords() {
		this.records = null;
		this.pending = false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = new AppPreferences(this);
	}

    // result
    /** 当前条码格式的名称：PROCODE、QR 或 DM */
    public final String getCodeFormatName() {
        // Returns the enum constant name of the current scan type, which defaults to QR.
        return scanType.name();
    }
}
