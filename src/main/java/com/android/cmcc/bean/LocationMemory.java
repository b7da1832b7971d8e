/*
 * Keeps the current and the previous location request side by side: result codes, response
 * strings, timestamp, a copy of each cell snapshot and a map of its Wi-Fi entries. The
 * LocBasicInfo setters copy selected fields into objects this class owns instead of keeping the
 * caller's reference. The Wi-Fi map setters rebuild their map from scratch on each call.
 */
package com.android.cmcc.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 定位结果缓存封装类
 * @ClassName: LocationMemory
 * @Description: This class is used to remember location info
 * */
public class LocationMemory
{
		/**
		 * -1 until a result type is set; lastErrCode below also starts at -1.
		 */
		private int posType = -1;//定位类型
		private int errCode = 0;//错误代码,0-返回定位数据
		
		private String locType = "";	//定位方式
		private String locRespStr = null;
		private String gpsRespStr = null;
		private LocBasicInfo locBasic = new LocBasicInfo();
		private long locTimeStamp = 0;
		private String srid = null;
		private HashMap wifiMap = new HashMap();
		private int lastErrCode = -1;
		private LocBasicInfo lastLocBasic = new LocBasicInfo();
		private HashMap lastWifiMap = new HashMap();

		public int getErrCode() {
			return errCode;
		}

		public String getGpsRespStr() {
			return gpsRespStr;
		}

		public int getLastErrCode() {
			return lastErrCode;
		}

		public LocBasicInfo getLastLocBasic() {
			return lastLocBasic;
		}

		public HashMap getLastWifiMap() {
			return lastWifiMap;
		}

		public LocBasicInfo getLocBasic() {
			return locBasic;
		}

		public String getLocRespStr() {
			return locRespStr;
		}

		public long getLocTimeStamp() {
			return locTimeStamp;
		}

		public String getLocType() {
			return locType;
		}

		public int getPosType() {
			return posType;
		}

		public String getSrid() {
			return srid;
		}

		public HashMap getWifiMap() {
			return wifiMap;
		}

		public void setErrCode(int errCode) {
			this.errCode = errCode;
		}

		public void setGpsRespStr(String gpsRespStr) {
			this.gpsRespStr = gpsRespStr;
		}

		public void setLastErrCode(int lastErrCode) {
			this.lastErrCode = lastErrCode;
		}

		public void setLastLocBasic(LocBasicInfo lastLocBasicPara) {
			// A null network type copies nothing, so the stored snapshot keeps its earlier values.
			if(lastLocBasicPara.getNetworkType() != null){
				lastLocBasic.setNetworkType(lastLocBasicPara.getNetworkType());
				// "g" copies Lac and CellId, and "c" also copies SID. Any other type copies only
				// the network type, CellRss and wifiNum, leaving earlier Lac, CellId and SID in
				// place. mnc, cellFlg and wifiList are never copied.
				if(lastLocBasicPara.getNetworkType().equals("g")){
					lastLocBasic.setLac(lastLocBasicPara.getLac());
					lastLocBasic.setCid(lastLocBasicPara.getCid());
				}else if(lastLocBasicPara.getNetworkType().equals("c")){
					lastLocBasic.setLac(lastLocBasicPara.getLac());
					lastLocBasic.setCid(lastLocBasicPara.getCid());
					lastLocBasic.setSid(lastLocBasicPara.getSid());
				}
				lastLocBasic.setCellrss(lastLocBasicPara.getCellrss());
				lastLocBasic.setWifiNum(lastLocBasicPara.getWifiNum());
			}
		}
		
		public void setLastWifiMap(LocBasicInfo lastLocBasicPara) {
			// Clearing first means the map holds only the newest list; when wifiNum is 0 it ends
			// empty even if wifiList has entries.
			if(!lastWifiMap.isEmpty()){
				lastWifiMap.clear();
			}
			if(lastLocBasicPara.getWifiNum() > 0 && lastLocBasicPara.wifiList != null && 
					lastLocBasicPara.wifiList.size() > 0){
				List wifiList = lastLocBasicPara.wifiList;
				for(int i=0; i < wifiList.size(); i++){
					String wifiInfo = (String)wifiList.get(i);
					// Each entry maps to itself, so duplicates collapse: a list of "a", "a", "b"
					// leaves two keys.
					lastWifiMap.put(wifiInfo, wifiInfo);
				}
			}
			
		}

		/**
		 * Same copy rules as setLastLocBasic, applied to the current snapshot.
		 */
		public void setLocBasic(LocBasicInfo locBasic) {
			if(locBasic.getNetworkType() != null){
				this.locBasic.setNetworkType(locBasic.getNetworkType());
				if(locBasic.getNetworkType().equals("g")){
					this.locBasic.setLac(locBasic.getLac());
					this.locBasic.setCid(locBasic.getCid());
				}else if(locBasic.getNetworkType().equals("c")){
					this.locBasic.setLac(locBasic.getLac());
					this.locBasic.setCid(locBasic.getCid());
					this.locBasic.setSid(locBasic.getSid());
				}
				this.locBasic.setCellrss(locBasic.getCellrss());
				this.locBasic.setWifiNum(locBasic.getWifiNum());
			}
		}

		public void setLocRespStr(String locRespStr) {
			this.locRespStr = locRespStr;
		}

		public void setLocTimeStamp(long locTimeStamp) {
			this.locTimeStamp = locTimeStamp;
		}

		public void setLocType(String locType) {
			this.locType = locType;
		}

		public void setPosType(int posType) {
			this.posType = posType;
		}

		public void setSrid(String srid) {
			this.srid = srid;
		}

		public void setWifiMap(LocBasicInfo locBasicPara) {
			// Same rebuild rules as setLastWifiMap, applied to the current map.
			if(!wifiMap.isEmpty()){
				wifiMap.clear();
			}
			if(locBasicPara.getWifiNum()>0&&locBasicPara.wifiList!=null&&
					locBasicPara.wifiList.size()>0){
				List wifiList = locBasicPara.wifiList;
				for(int i=0; i < wifiList.size(); i++){
					String wifiInfo = (String)wifiList.get(i);
					wifiMap.put(wifiInfo, wifiInfo);
				}
			} 
		}
}
