/*
 * Serializable container for one collected sample: a single Wi-Fi access point, the serving cell,
 * device and SIM identifiers, coordinates, country and operator codes, time and user agent. String
 * fields start as "" and int fields as 0. An unset String therefore serializes as empty rather
 * than null, unless a setter is given null.
 */
package com.android.cmcc.bean;

import java.io.Serializable;

/**
 * @ClassName: PluckDataBean 
 * @Description: 封装结果数据的json 所用的bean对象
 */
public class PluckDataBean implements Serializable {
    /**
     * Fixed version ID: serialized instances stay readable while it is unchanged, and changing it
     * makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8602137446681402706L;


    /**
     * Each Wi-Fi field holds one value, so one bean describes one access point.
     */
    private String wifiMac = "";//wifiMac
    /**
     * The Wi-Fi signal strength is kept as a String, while the cell strength below is an int.
     */
    private String wifiRelex = "";//wifi信号强度
    private String wifiSSID = "";//wifi名称
    private String wifiCAPA = "";//wifi功能参数

    /*****基站信息*****/
    private String networkType = "";//g为GSM，c为CDMA
    private int lac = 0;//位置区码
    private int cellId = 0;//基站编号
    private int sid = 0;//CDMA的SID
    /**
     * Neighbouring cells are held as one string, not a list.
     */
    private String neighboringCellInfo = "";//临近基站信息
    private int cellRelex = 0;//基站信号强度

    /*****服务商信息*****/
    private String imei = "";//手机串号
    private String imsi = "";//sim卡号

    /*****位置信息*****/
    private String lat = "";//纬度
    /**
     * Coordinates are Strings, unlike the doubles in CmccLocation, so their format is whatever the
     * caller stores.
     */
    private String lon = "";//经度

    private String mcc = "";//国家编号
    private String mnc = "";//运营商编号

    /**
     * Time is a free-form string; no format is enforced here.
     */
    private String time = "";//结果时间

    private String userAgent = "";//设备信息

    public int getCellId() {
        return cellId;
    }

    public int getCellRelex() {
        return cellRelex;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public int getLac() {
        return lac;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getNeighboringCellInfo() {
        return neighboringCellInfo;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getSid() {
        return sid;
    }

    public String getTime() {
        return time;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getWifiCAPA() {
        return wifiCAPA;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getWifiRelex() {
        return wifiRelex;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    /**
     * Like every setter here, stores the value as given without checks.
     */
    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setCellRelex(int cellRelex) {
        this.cellRelex = cellRelex;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setNeighboringCellInfo(String neighboringCellInfo) {
        this.neighboringCellInfo = neighboringCellInfo;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setWifiCAPA(String wifiCAPA) {
        this.wifiCAPA = wifiCAPA;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiRelex(String wifiRelex) {
        this.wifiRelex = wifiRelex;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

}
