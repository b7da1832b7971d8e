/*
 * Writes the plain-text location request into the owning ClientMsgManager's clientinfo buffer.
 * SetClientInfo clears the buffer, then writes header lines of the form "Name:value\r\n" from
 * fixed values, the owner's locParam and an MD5 of the installed package. It then appends the
 * LocBasicInfo text and device identifiers as "Name=value|" pairs and trims the final "|". The
 * owner's locParam must already be filled and its context set, because both are read here.
 */
package com.android.cmcc.Login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.cmcc.bean.LocBasicInfo;

import java.io.File;

class ClientReqBodyMaker {

	/**
	 * Appends one pair, e.g. ("Mnc","00") gives "Mnc=00|"; a null value is appended as the text
	 * "null" by StringBuffer.
	 */
	private void AddFPPInfo(String name, String value) {
		clientMsgManager.clientinfo.append(name);
		clientMsgManager.clientinfo.append(Constants.SEPARATORB);
		clientMsgManager.clientinfo.append(value);
		clientMsgManager.clientinfo.append(Constants.SEPARATORA);
	}

	/**
	 * Header helpers end each line with "\r\n", e.g. "LocType:1\r\n".
	 */
	private void AddLocType(String locType) {
		clientMsgManager.clientinfo.append("LocType:");
		clientMsgManager.clientinfo.append(locType);
		clientMsgManager.clientinfo.append(Constants.SEPARATOR);
	}

	private void AddMD5(String md5) {
		clientMsgManager.clientinfo.append("MD5:");
		clientMsgManager.clientinfo.append(md5);
		clientMsgManager.clientinfo.append(Constants.SEPARATOR);
	}

	private void AddPrecision(String precision) {
		clientMsgManager.clientinfo.append("Precision:");
		clientMsgManager.clientinfo.append(precision);
		clientMsgManager.clientinfo.append(Constants.SEPARATOR);
	}

	/**
	 * Unlike the other headers, a non-empty reserve ends with "|", not "\r\n"; an empty one writes
	 * only "Reserve:", so the data appended next runs on the same line.
	 */
	private void AddReserve(String reserve) {
		clientMsgManager.clientinfo.append("Reserve:");
		if (!LocationUtil.isEmpty(reserve)) {
			clientMsgManager.clientinfo.append(reserve);
			clientMsgManager.clientinfo.append(Constants.SEPARATORA);
		}
	}

	private void AddServiceId(String serviceId) {
		clientMsgManager.clientinfo.append("ServiceId:");
		clientMsgManager.clientinfo.append(serviceId);
		clientMsgManager.clientinfo.append(Constants.SEPARATOR);
	}

	private void AddServiceType(String serviceType) {
		clientMsgManager.clientinfo.append("ServiceType:");
		clientMsgManager.clientinfo.append(serviceType);
		clientMsgManager.clientinfo.append(Constants.SEPARATOR);
	}

	/**
	 * 获取应用安装包的MD5值
	 * 
	 * @return MD5值
	 */
	private String getMD5() {
		// The path is "" when the package lookup fails.
		String fileName = getSysFile(clientMsgManager.context);
		File file = new File(fileName);
		return LocationUtil.getMD5(file);
	}

	/**
	 * 获取应用安装包的文件名
	 */
	private String getSysFile(Context listener) {
		String fileName = "";
		PackageManager pm = listener.getPackageManager();
		try {
			// Flags 0 are enough because only applicationInfo.sourceDir, the installed APK path,
			// is needed.
			PackageInfo info = pm.getPackageInfo(listener.getPackageName(), 0);
			fileName = info.applicationInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ClientReqBodyMaker.getSysFile", e.toString());
		}
		return fileName;

	}

	/**
	 * 请求串生成者构造方法
	 * 
	 * @param outer
	 *            外部类
	 */
	ClientReqBodyMaker(ClientMsgManager outer) {
		clientMsgManager = outer;
	}

	/**
	 * 生成请求串
	 * 
	 * @param baseinfo
	 *            基站信息
	 */
	final int SetClientInfo(LocBasicInfo baseinfo) {
		// Returns 0 on success or REQ_CellInfoError (702) when there is neither cell nor Wi-Fi
		// data.
		int reqCode = 0;

		// The buffer is reused across requests; without clearing, the previous body would prefix
		// this one.
		if (clientMsgManager.clientinfo != null) {
			clientMsgManager.clientinfo.delete(0,
					clientMsgManager.clientinfo.length());
		}

		// 请求基本信息
		AddServiceType(Constants.SERVICETYPE_FPP);
		// These values come from getLocParamFromMsg; if it was never called they are null and are
		// written as "null".
		AddServiceId(clientMsgManager.locParam.getServiceId());
		AddLocType(clientMsgManager.locParam.getLocType());
		// Precision is always empty, giving "Precision:\r\n".
		AddPrecision("");
		AddMD5(getMD5());
		AddReserve(clientMsgManager.locParam.getReserve());

		// 请求FPP信息
		String wlanIdentifier = baseinfo.getWlanIdentifier();
		String wlanMatcher = baseinfo.getWlanMatcher();
		String strBaseInfo = baseinfo.toString();

		// 基站数据为空则不进行请求
		if (strBaseInfo.contains(Constants.ERR_CELLINFO)
				&& baseinfo.getWifiNum() == 0) {
			// Reached when the base info text contains "Lac=0|CellId=0" and the Wi-Fi count is 0;
			// the buffer keeps only the header lines.
			reqCode = Constants.REQ_CellInfoError;
			return reqCode;
		}

		// May be null, in which case the NeighboringCellInfo pair is skipped below.
		String neighboringCellInfo = LocationUtil
				.getNeighboringCellInfoForClient(clientMsgManager.context);
		String userAgent = LocationUtil.getPhoneName();

		String imsi = LocationUtil.getIMSI(clientMsgManager.context);
		String imei = LocationUtil.getIMEI(clientMsgManager.context);
		String mcc = LocationUtil.getMcc(clientMsgManager.context);
		String mnc = LocationUtil.getMnc(clientMsgManager.context);

		// Appended as is, with no separator added here.
		clientMsgManager.clientinfo.append(strBaseInfo);

		if (neighboringCellInfo != null) {
			AddFPPInfo("NeighboringCellInfo", neighboringCellInfo);
		}
		AddFPPInfo("WlanIdentifier", wlanIdentifier);
		AddFPPInfo("WlanMatcher", wlanMatcher);
		AddFPPInfo("UserAgent", userAgent);

		AddFPPInfo("Imsi", imsi);
		AddFPPInfo("Imei", imei);
		AddFPPInfo("Mcc", mcc);
		AddFPPInfo("Mnc", mnc);
		// Mnc is always appended last with a trailing "|", so this drops it, e.g. "...|Mnc=00|"
		// becomes "...|Mnc=00".
		if (clientMsgManager.clientinfo.lastIndexOf(Constants.SEPARATORA) == clientMsgManager.clientinfo
				.length() - 1) {
			clientMsgManager.clientinfo.deleteCharAt(clientMsgManager.clientinfo
					.length() - 1);
		}

		return reqCode;
	}

	/**
	 * Owner whose buffer, locParam and context this class reads and writes.
	 */
	private final ClientMsgManager clientMsgManager;

}
