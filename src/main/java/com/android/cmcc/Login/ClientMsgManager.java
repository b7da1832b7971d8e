/*
 * Turns a location request that arrives as an Android Message into an encrypted request body.
 * getLocParamFromMsg copies serviceId, locType and reserve from the message Bundle into the shared
 * locParam. getLocReqStr then has ClientReqBodyMaker rebuild the shared clientinfo buffer from
 * locParam and the given LocBasicInfo, encrypts it, and returns a result code and the body in a
 * Hashtable. getLocParamFromMsg should therefore run before getLocReqStr.
 */
package com.android.cmcc.Login;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.android.cmcc.bean.LocBasicInfo;
import com.android.cmcc.bean.LocationParam;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class ClientMsgManager {

	/**
	 * Field initializers, including the maker, run before this body, so context stays null until
	 * the assignment below; the maker reads context only when SetClientInfo runs.
	 */
	public ClientMsgManager(boolean isOMS, Context c) {
		super();
		this.isOMS = isOMS;
		context = c;
	}

	/**
	 * 获取位置服务的请求参数
	 */
	public int getLocParamFromMsg(Message reqMsg) {

		String valueStr = reqMsg.getData().getString(Constants.STR_RESERVE);

		// Only OMS mode rejects a null or empty reserve; in the other mode it is stored as given.
		if (isOMS) {
			if ((valueStr == null || valueStr.equals(""))) {
				try {
					// The caller learns of the error twice: as arg1 of a what=50 reply and as the
					// return value. locParam is left untouched.
					Message msg = Message.obtain();
					msg.what = 50;
					msg.arg1 = Constants.REQ_LocParamError;
					reqMsg.replyTo.send(msg);
				} catch (RemoteException e) {
					Log.e("ClientMsgManager.getLocParamFromMsg", e.toString());
				}
				return Constants.REQ_LocParamError;
			}
		}

		// Overwrites the single shared locParam, so each call replaces the previous request's
		// values.
		locParam.setReserve(valueStr);
		locParam.setServiceId(reqMsg.getData().getString(
				Constants.STR_SERVICEID));
		locParam.setLocType(reqMsg.getData().getString(Constants.STR_LOCTYPE));

		return 0;
	}

	LocationParam locParam = new LocationParam();

	/**
	 * 获取位置服务的请求参数
	 * 
	 * @return 请求参数
	 */
	public LocationParam getLocParam() {
		return locParam;
	}

	/**
	 * 获取位置服务的请求串
	 */
	public Hashtable getLocReqStr(LocBasicInfo baseinfo) {
		Hashtable hash = new Hashtable();
		String strbody = null;

		// SetClientInfo clears and refills clientinfo, so the buffer read below holds this request
		// only; a nonzero code such as 702 is returned without any body.
		int reqCode = this.maker.SetClientInfo(baseinfo);
		Log.e("req", "reqCode=" + reqCode + ", body length=" + clientinfo.length());
		if (reqCode != 0) {
			hash.put(Constants.HASHTAB_CODE, String.valueOf(reqCode));
			return hash;
		}
		// 对请求串加密
		try {
			// Encodes the text as GBK bytes before encrypting with Constants.rawKey.
			strbody = LocationUtil
					.getEncrypt(clientinfo.toString().getBytes("gbk"),
							Constants.rawKey);

		} catch (UnsupportedEncodingException e) {
			Log.e("ClientMsgManager.getLocReqStr", e.toString());
			strbody = null;
			// Sets reqCode, but strbody is null, so the branch below reports 715 anyway.
			reqCode = Constants.REQ_InternalException1;
		}
		// Result is {errCode:"715"} on failure, or {errCode:"0", Body:encrypted} on success.
		if (strbody == null) {
			hash.put(Constants.HASHTAB_CODE,
					String.valueOf(Constants.REQ_InternalException1));
		} else {
			hash.put(Constants.HASHTAB_CODE, String.valueOf(reqCode));
			hash.put(Constants.HASHTAB_BODY, strbody);
		}

		return hash;
	}

	/**
	 * Shared with ClientReqBodyMaker, which writes into it directly; the 1024 is only the starting
	 * capacity.
	 */
	StringBuffer clientinfo = new StringBuffer(1024);
	private ClientReqBodyMaker maker = new ClientReqBodyMaker(this);
	Context context;
	private boolean isOMS = false;
}
