/*
 * Holds one cell and Wi-Fi signal snapshot and renders it as a pipe-separated key=value string
 * whose keys depend on networkType. "g" gives Lac, CellId and CellRss, "c" adds SID, and null or
 * any other value gives a fixed zero string.
 */
package com.android.cmcc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LocBasicInfo 
 * @Description: 用于存放网络信令的bean
 */
public class LocBasicInfo{
	private String networkType = null;
	private int lac = 0;
	private int cid = 0;
	private int cellrss = 0;
	private int sid = 0;
	private String mnc = "00";//运营商编号
	private boolean cellFlg = true;//True为正常的信令,False为混用的信令
	/**
	 * Public raw list; LocationMemory reads its elements as Strings, so other element types fail
	 * there with ClassCastException.
	 */
	public List wifiList = new ArrayList();
	private int wifiNum = 0;
	private String wlanIdentifier ="";
	private String wlanMatcher ="";

	/**
	 * Appends one entry ending in a pipe, e.g. Lac and 4100 give "Lac=4100|".
	 */
	private void AddFPPInfo(StringBuffer sFpp, String sType, int nValue ){
		sFpp.append(sType);
		sFpp.append("=");
		sFpp.append(nValue);
		sFpp.append("|");
	}

	//判断是否有效的CellId
	public boolean checkCellId(int cellid) {
		// 0, -1 and 0x0000FFFF (65535) are rejected as invalid cell IDs; every other value,
		// including other negatives, passes.
		if(cellid == 0
		|| cellid == -1
		|| cellid == 0x0000FFFF)
			return false;
		else
			return true;
	}

	public int getCellrss() {
		return cellrss;
	}
	public int getCid() {
		return cid;
	}
	public int getLac() {
		return lac;
	}
	public String getMnc() {
		return mnc;
	}
	public String getNetworkType() {
		return networkType;
	}
	public int getSid() {
		return sid;
	}
	public int getWifiNum() {
		return wifiNum;
	}
	public String getWlanIdentifier() {
		return wlanIdentifier;
	}
	public String getWlanMatcher() {
		return wlanMatcher;
	}

	public boolean isCellFlg() {
		return cellFlg;
	}
	public void setCellFlg(boolean cellFlg) {
		this.cellFlg = cellFlg;
	}
	public void setCellrss(int cellrss) {
		this.cellrss = cellrss;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public void setLac(int lac) {
		this.lac = lac;
	}
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public void setWifiNum(int wifiNum) {
		this.wifiNum = wifiNum;
	}

	public void setWlanIdentifier(String wlanIdentifier) {
		this.wlanIdentifier = wlanIdentifier;
	}
	public void setWlanMatcher(String wlanMatcher) {
		this.wlanMatcher = wlanMatcher;
	}
	public String toString(){
		String strFpp = null;
		if(networkType == null){
			// Fallback string without a trailing pipe, unlike the strings built below.
			strFpp = "Lac=0|CellId=0";
		}else if(networkType.equals("g")){
			// Example: lac 4100, cid 12345 and cellrss -70 give
			// "Lac=4100|CellId=12345|CellRss=-70|"; with "c" and sid 7, "SID=7|" sits before
			// CellRss.
			StringBuffer sbFPP = new StringBuffer();
			AddFPPInfo(sbFPP, "Lac", lac);
			AddFPPInfo(sbFPP, "CellId", cid);
			AddFPPInfo(sbFPP, "CellRss", cellrss);
			strFpp = sbFPP.toString();
		}else if(networkType.equals("c")){
			StringBuffer sbFPP = new StringBuffer();

			AddFPPInfo(sbFPP, "Lac", lac);
			AddFPPInfo(sbFPP, "CellId", cid);
			AddFPPInfo(sbFPP, "SID", sid);
			AddFPPInfo(sbFPP, "CellRss", cellrss);
			strFpp = sbFPP.toString();
		}else{
			strFpp = "Lac=0|CellId=0";
		}
		return strFpp;
	}
}
