/*
 * A plain mutable record with no checks or logic: every text field starts as the empty string and
 * every number as 0, so an unset field reads back empty rather than null unless a setter was given
 * null.
 */
package com.android.cmcc.bean;

/**
 * One location log record: type 1 is a client record (kept with its RID), type 2 a service record
 * (kept with APN and TIME1 to TIME5). DBHandler stores and reads it, XmlBufferedBuilder writes it.
 */
public class LogInfoBean {
	/**
	 * Stays 0 until set, which is neither of the two record types named above.
	 */
	private int logType;
	private String rid = "";
	private String srid = "";
	private String serviceId = "";
	private String locType = "";
	private String imei = "";
	private String imsi = "";
	private String mcc = "";
	private String mnc = "";
	/**
	 * lac, cid and sid use 0 as the unset value, so a real 0 cannot be told apart from a missing
	 * one.
	 */
	private int lac;
	private int cid;
	private int sid;
	private String posType = "";
	/**
	 * errCode also starts at 0; nothing here gives 0 the meaning of success.
	 */
	private int errCode;
	/**
	 * costTime is the only long field; no unit is applied or checked here.
	 */
	private long costTime;
	/**
	 * apn is an int, while the five times after it are kept as text that this class neither parses
	 * nor orders.
	 */
	private int apn;
	private String time1 = "";
	private String time2 = "";
	private String time3 = "";
	private String time4 = "";
	private String time5 = "";
	private String locException = "";

	/**
	 * Getters return the stored values and setters replace them; nothing is trimmed or validated.
	 */
	public int getLogType() { return logType; }
	public void setLogType(int logType) { this.logType = logType; }
	public String getRid() { return rid; }
	public void setRid(String rid) { this.rid = rid; }
	public String getSrid() { return srid; }
	public void setSrid(String srid) { this.srid = srid; }
	public String getServiceId() { return serviceId; }
	public void setServiceId(String serviceId) { this.serviceId = serviceId; }
	public String getLocType() { return locType; }
	public void setLocType(String locType) { this.locType = locType; }
	public String getImei() { return imei; }
	public void setImei(String imei) { this.imei = imei; }
	public String getImsi() { return imsi; }
	public void setImsi(String imsi) { this.imsi = imsi; }
	public String getMcc() { return mcc; }
	public void setMcc(String mcc) { this.mcc = mcc; }
	public String getMnc() { return mnc; }
	public void setMnc(String mnc) { this.mnc = mnc; }
	public int getLac() { return lac; }
	public void setLac(int lac) { this.lac = lac; }
	public int getCid() { return cid; }
	public void setCid(int cid) { this.cid = cid; }
	public int getSid() { return sid; }
	public void setSid(int sid) { this.sid = sid; }
	public String getPosType() { return posType; }
	public void setPosType(String posType) { this.posType = posType; }
	public int getErrCode() { return errCode; }
	public void setErrCode(int errCode) { this.errCode = errCode; }
	public long getCostTime() { return costTime; }
	public void setCostTime(long costTime) { this.costTime = costTime; }
	public int getApn() { return apn; }
	public void setApn(int apn) { this.apn = apn; }
	public String getTime1() { return time1; }
	public void setTime1(String time1) { this.time1 = time1; }
	public String getTime2() { return time2; }
	public void setTime2(String time2) { this.time2 = time2; }
	public String getTime3() { return time3; }
	public void setTime3(String time3) { this.time3 = time3; }
	public String getTime4() { return time4; }
	public void setTime4(String time4) { this.time4 = time4; }
	public String getTime5() { return time5; }
	public void setTime5(String time5) { this.time5 = time5; }
	public String getLocException() { return locException; }
	public void setLocException(String locException) { this.locException = locException; }
}
