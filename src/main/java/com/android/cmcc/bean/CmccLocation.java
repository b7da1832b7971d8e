/*
 * Plain holder for one location result: error code, result type, coordinates, altitude, error
 * range and address text. Each field has a getter and a setter that store and return the value as
 * given, with no checks.
 */
package com.android.cmcc.bean;

/**
 * 定位结果封装对象
 * @ClassName: CmccLocation 
 * @Description: 定位结果封装类
 */
public class CmccLocation {
	
	//定位错误代码
	private int errorCode;
	
	//定位结果类型
	private int posType;	
	
	private double altitude;		//海拔

	private String Code;	//定位结果的参考坐标系。

	private String CountrySubdivision;
	
	private String Dec;	//地址提示
	
	private int errRange;	//定位范围
	
	private String IntersectingStreet;	//附近路口信息
	
	private double latitude;	//纬度
	
	private double longitude;//经度
	
	private String Municipality;
	
	private String MunicipalitySubdivision;
	
	private String POI;	//地址所在的简短描述

	/**备用字段*/
	private String Reserve;
	
	private String Street;

	public double getAltitude() {
		return altitude;
	}

	public String getCode() {
		return Code;
	}

	public String getCountrySubdivision() {
		return CountrySubdivision;
	}
	public String getDec() {
		return Dec;
	}

	/**
	 * The location range is stored as a whole number and is 0 when unset.
	 */
	public int getErrRange() {
		return errRange;
	}

	/**
	 * Returns 0 if never set, since the field has no initializer.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getIntersectingStreet() {
		return IntersectingStreet;
	}

	/**
	 * Latitude and longitude default to 0.0 and are not range-checked, so an unset object reads as
	 * the point 0,0.
	 */
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMunicipality() {
		return Municipality;
	}

	public String getMunicipalitySubdivision() {
		return MunicipalitySubdivision;
	}

	public String getPOI() {
		return POI;
	}

	public int getPosType() {
		return posType;
	}

	/**
	 * Reserve is the spare field; it stays null until set, like every String field here.
	 */
	public String getReserve() {
		return Reserve;
	}

	public String getStreet() {
		return Street;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * Field names such as Code start with a capital letter and the parameter does not, so this
	 * plain assignment reaches the field without needing this.
	 */
	public void setCode(String code) {
		Code = code;
	}

	public void setCountrySubdivision(String countrySubdivision) {
		CountrySubdivision = countrySubdivision;
	}

	public void setDec(String dec) {
		Dec = dec;
	}

	public void setErrRange(int errRange) {
		this.errRange = errRange;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setIntersectingStreet(String intersectingStreet) {
		IntersectingStreet = intersectingStreet;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMunicipality(String municipality) {
		Municipality = municipality;
	}

	public void setMunicipalitySubdivision(String municipalitySubdivision) {
		MunicipalitySubdivision = municipalitySubdivision;
	}

	public void setPOI(String poi) {
		POI = poi;
	}

	public void setPosType(int posType) {
		this.posType = posType;
	}

	public void setReserve(String reserve) {
		Reserve = reserve;
	}

	public void setStreet(String street) {
		Street = street;
	}
	
}
