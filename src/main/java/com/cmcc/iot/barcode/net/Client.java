/*
 * Each method here is one exchange with the barcode server. It asks XmlRequestBuilder for a
 * request body and posts it with Http.doPost to the address BarcodeUtils.serverUrl builds from
 * SERVER_URL. Most methods post a second time with isCMWAP false when an isCMWAP post returns an
 * empty reply. Replies are XML with a cmcc root holding head and body; org.json's XML.toJSONObject
 * turns them into nested JSONObjects, getStatus reads body/status, and a method fills its result
 * holder's body fields only when that code is 0. getBarcode1d instead parses a plain JSON reply.
 * Parse errors are printed and swallowed, so callers get partly filled or null results rather than
 * exceptions.
 */
package com.cmcc.iot.barcode.net;

import android.content.Context;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.Base64Codec;
import com.cmcc.iot.barcode.common.CertLogic;
import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.common.Http;
import com.cmcc.iot.barcode.data.BarcodeLog;
import com.cmcc.iot.barcode.data.CertData;
import com.cmcc.iot.barcode.data.CertDataList;
import com.cmcc.iot.barcode.data.CertDownData;
import com.cmcc.iot.barcode.data.EncodeData;
import com.cmcc.iot.barcode.data.EncodeStatus;
import com.cmcc.iot.barcode.data.InternetData;
import com.cmcc.iot.barcode.data.ProErr;
import com.cmcc.iot.barcode.data.ProInfo;
import com.cmcc.iot.barcode.data.ProItem;
import com.cmcc.iot.barcode.data.ProPrice;
import com.cmcc.iot.barcode.data.ProStore;
import com.cmcc.iot.barcode.data.ProductNothing;
import com.cmcc.iot.barcode.data.Status;
import com.cmcc.iot.barcode.data.UpgradeData;
import com.cmcc.iot.barcode.data.UserData;
import com.cmcc.iot.barcode.data.VerifyData;
import com.cmcc.iot.barcode.request.XmlRequestBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

@SuppressWarnings("unused")
public class Client
{
	/**
	 * Keys of the reply envelope: each parser walks ROOT_NODE then BODY_NODE to reach its own
	 * node, and Verify also reads the server time from ROOT_NODE then HEAD_NODE.
	 */
	private static final String ROOT_NODE = "cmcc";
	private static final String HEAD_NODE = "head";
	private static final String BODY_NODE = "body";
	/**
	 * Base address that is passed through BarcodeUtils.serverUrl before every post, so the final
	 * URL is whatever that helper returns for it.
	 */
	protected static final String SERVER_URL = "http://203.0.113.10:80/clientServer";
	
	/**
	 * 验证码
	 * @param mobile	手机号码
	 * @param use		用途
	 * @param isCMWAP	是否CMWAP接入
	 * @param ctx		上下文
	 * @return			实体类：VerifyData	:		
	 * 					<status>Status<status>
	 * 					<mobile>手机号码</mobile>
	 * 					<code>验证码</code>
	 * 					<period>有效时段,单位：秒</period>
	 * 					<timestamp>当前时间</timestamp>
	 */
	public VerifyData Verify(String mobile, int use, boolean isCMWAP, Context ctx)
	{
		// The holder is returned even when the call fails; callers must check status, which is
		// null when no readable status came back.
		VerifyData verifyData = new VerifyData();
		String nodename = "verify";
		//获取XML
		String xml = XmlRequestBuilder.buildVerifyRequest(mobile, use, ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL), xml, isCMWAP);
		// Retry rule shared by most methods: only an isCMWAP post with an empty reply is repeated,
		// once, with the flag false. A non-empty error reply is never retried, and neither is a
		// failed post made with isCMWAP false.
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL), xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		// The status is stored before the body is parsed, so a non-zero code still reaches the
		// caller with the server's text.
		verifyData.status = status;
		if(status != null)
		{
			int code = status.code;
			if(code == 0)
			{
				try {
					//解析XML结果
					JSONObject json = XML.toJSONObject(xmlresult);
					if(json != null)
					{
						// getJSONObject throws JSONException when cmcc, body or verify is absent;
						// the catch below then leaves the remaining fields at their defaults.
						JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
						verifyData.mobile = obj.getString("mobile");
						verifyData.code = obj.getString("code");
						// The server sends the period in seconds and the holder keeps
						// milliseconds, e.g. period 300 becomes 300000.
						verifyData.period = obj.getLong("period")*1000;
						Date date=null;
						// The header time is parsed under its own catch so that a bad or missing
						// time does not discard the mobile, code and period already read.
						try {
							date = Function.stringToDate(
									json.getJSONObject(ROOT_NODE).getJSONObject(HEAD_NODE).getString("time"), "");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A missing or unparsable header time gives timestamp 0 rather than an
						// exception.
						verifyData.timestamp = date!=null?date.getTime():0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return verifyData;
	}
	/**
	 * 注册
	 * @param mobile	手机号码
	 * @param verify	验证码
	 * @param pwd		密码
	 * @param isCMWAP	是否CMWAP接入
	 * @param ctx		上下文
	 * @return			实体类：UserData		:		
	 * 					<status>返回状态</status>
	 * 					<mobile>手机号码</mobile>
	 * 					<sessionid>会话id</sessionid>
	 */
	public UserData Register(String mobile, String verify, String pwd, boolean isCMWAP, Context ctx)
	{
		// Same flow as Login, but the body node is named register; mobile and sessionid are filled
		// only on status code 0.
		UserData userData = new UserData();
		String nodename = "register";
		//获取XML
		String xml = XmlRequestBuilder.buildRegisterRequest(mobile, verify, pwd, ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL), xml, isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		userData.status = status;
		if(status != null)
		{
			if(status.code == 0)
			{
				try {
					//解析XML结果
					JSONObject json = XML.toJSONObject(xmlresult);
					if(json != null)
					{
						JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
						userData.mobile = obj.getString("mobile");
						// The sessionid returned here is what Logout, Modify, getCertList and
						// downCert take as a parameter.
						userData.sessionid = obj.getString("sessionid");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return userData;
	}
	/**
	 * 登录
	 * @param mobile	手机号码
	 * @param pwd		密码
	 * @param isCMWAP	是否CMWAP接入
	 * @param ctx		上下文
	 * @return			实体类：UserData		:		
	 * 					<status>返回状态</status>
	 * 					<mobile>手机号码</mobile>
	 * 					<sessionid>会话id</sessionid>
	 */
	public UserData Login(String mobile, String pwd, boolean isCMWAP, Context ctx)
	{
		// Both mobile and sessionid must be present under body/login; if either is missing the
		// JSONException leaves the fields that were not yet read unset.
		UserData userData = new UserData();
		String nodename = "login";
		//获取XML
		String xml = XmlRequestBuilder.buildLoginRequest(mobile, pwd, ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL), xml, isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		userData.status = status;
		if(status != null)
		{
			if(status.code == 0)
			{
				try {
					//解析XML结果
					JSONObject json = XML.toJSONObject(xmlresult);
					if(json != null)
					{
						JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
						userData.mobile = obj.getString("mobile");
						userData.sessionid = obj.getString("sessionid");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return userData;
	}
	/**
	 * 注销
	 * @param mobile	手机号
	 * @param sessionid	会话id
	 * @param isCMWAP	是否CMWAP接入
	 * @param ctx		上下文
	 * @return			实体类：Status		:		
	 * 					<status>返回状态</status>
	 */
	public Status Logout(String mobile, String sessionid, boolean isCMWAP, Context ctx)
	{
		//获取XML
		String xml = XmlRequestBuilder.buildLogoutRequest(mobile, sessionid, ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		// Only the status is meaningful for this call; null means no usable reply.
		return status;
	}
	/**
	 * 重置密码
	 * @param mobile	手机号码
	 * @param verify	验证码
	 * @param pwd		密码
	 * @param isCMWAP	是否CMWAP接入
	 * @param ctx		上下文
	 * @return			实体类：Status		:		
	 * 					<status>返回状态</status>
	 */
	public Status Reset(String mobile, String verify, String pwd, boolean isCMWAP, Context ctx)
	{
		//获取XML
		String xml = XmlRequestBuilder.buildResetPasswordRequest(mobile, verify, pwd, ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL), xml, isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		// Same status-only flow as Logout; a null return means the reply was empty, too short or
		// had no body/status node.
		return status;
	}
	/**
	 * 修改密码
	 * @param mobile	手机号
	 * @param oldpwd	原密码
	 * @param newpwd	新密码
	 * @param sessionid	会话id
	 * @param isCMWAP	是否CMWAP接入
	 * @param ctx		上下文
	 * @return			实体类：Status		:		
	 * 					<status>返回状态</status>
	 */
	public Status Modify(String mobile, String oldpwd, String newpwd, String sessionid, boolean isCMWAP, Context ctx)
	{
		//获取XML
		String xml = XmlRequestBuilder.buildModifyPasswordRequest(mobile, oldpwd, newpwd, sessionid, ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL), xml, isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		// Same status-only flow; the old and new passwords travel only inside the request body
		// built above.
		return status;
	}
	/**
	 * 检查升级
	 * @param isCMWAP	是否CMWAP接入
	 * @param ctx		上下文
	 * @param auto		是否自动检查
	 * @param lasttime	上次检查时间
	 * @param targetver	目标版本
	 * @return			实体类：UpgradeData：flag、url、targetver、tips
	 */
	public UpgradeData Upgrade(boolean isCMWAP, Context ctx,boolean auto, String lasttime, String targetver)
	{
		// Fields are filled in order flag, url, targetver, tips; because flag and url are read
		// with getters that throw, a reply missing either leaves the later fields unset.
		UpgradeData upgradeData = new UpgradeData();
		String nodename = "upgrade";
		//获取XML
		String xml = XmlRequestBuilder.buildUpdateRequest(ctx, auto, lasttime, targetver);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		upgradeData.status = status;
		if(status != null)
		{
			if(status.code == 0)
			{
				try {
					//解析XML结果
					JSONObject json = XML.toJSONObject(xmlresult);
					if(json != null)
					{
						JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
						upgradeData.flag = obj.getInt("flag");
						upgradeData.url = obj.getString("url");
						// targetver is optional in the reply; an absent key yields an empty string
						// instead of null.
						if(obj.has("targetver"))
						{
							upgradeData.targetver = obj.getString("targetver");
						}
						else
						{
							upgradeData.targetver = "";
						}
						// isNull is true for both an absent key and a JSON null, and the literal
						// text "null" is cleared too, so tips ends up "" in each of these three
						// cases.
						if(!obj.isNull("tips"))
						{
							upgradeData.tips = obj.getString("tips");
							if(upgradeData.tips.equalsIgnoreCase("null"))
								upgradeData.tips = "";
						}
						else
						{
							upgradeData.tips = "";
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return upgradeData;
	}
	/**
	 * 联网查询
	 * @param type
	 * @param code
	 * @param mobile
	 * @param isCMWAP
	 * @param ctx
	 * @return			实体类：InternetData		:		
	 * 					<status>返回状态</status>	
	 * 					<url>Base64解码后的内容</url>
	 */
	public InternetData Internet(int type, String code, String mobile, boolean isCMWAP, Context ctx)
	{
		// A type, code and mobile are sent and a Base64 payload under body/internet/content comes
		// back.
		InternetData internetData = new InternetData();
		String nodename = "internet";
		//获取XML
		String xml = XmlRequestBuilder.buildInternetRequest(type,code, mobile,ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		internetData.status = status;
		if(status != null)
		{
			if(status.code == 0)
			{
				try {
					//解析XML结果
					JSONObject json = XML.toJSONObject(xmlresult);
					if(json != null)
					{
						JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
						// The decoded bytes become a String using the platform default charset,
						// and the result is stored in url.
						internetData.url = new String(Base64Codec.decode(obj.getString("content")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return internetData;
	}
	/**
	 * 获取证书列表
	 * @param moblie	手机号
	 * @param sessionid	会话id
	 * @param isCMWAP	是否CMWAP接入
	 * @param ctx		上下文
	 * @return			证书列表实体类：CertDataList		:		
	 * 					<list>证书列表</list>
	 * 					<sum>总数</sum>
	 * 					<count>本次数量</count>
	 */
	public CertDataList getCertList(String moblie, String sessionid, boolean isCMWAP, Context ctx)
	{
		CertDataList clist = new CertDataList();
		// listData stays null unless parsing reaches the barcode list, so a failed call returns
		// list null with sum and count 0; the status itself is not copied into the result.
		List<CertData> listData = null;
		String list_nodename = "barcodelist";
		String item_nodename = "barcode";
		//获取XML
		String xml = XmlRequestBuilder.buildBarcodeQueryRequest(moblie, sessionid,ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		int sum = 0,count = 0;
		if(status != null)
		{
			if(status.code == 0)
			{
				try {
					//解析XML结果
					JSONObject json = XML.toJSONObject(xmlresult);
					if(json != null)
					{
						JSONObject listnode = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(list_nodename);
						// count and sum must be present; prevcount is optional and is read under
						// its own catch so its absence does not abort the parse.
						count = listnode.getInt("count");
						int prevcount = 0;
						try {
							prevcount = listnode.getInt("prevcount");
						} catch (Exception er) {
							er.printStackTrace();
						}
						sum= listnode.getInt("sum");
						// The XML converter yields a JSONArray for repeated barcode elements and a
						// single JSONObject for one, so both shapes are handled; e.g. two entries
						// give a two-item list and one entry gives a one-item list.
						if(listnode.opt(item_nodename) instanceof JSONArray)
						{
							listData = new ArrayList<CertData>();
							JSONArray list = listnode.getJSONArray(item_nodename);
							if(list != null)
							{
								if(list.length()>0)
								{
									for(int i=0;i<list.length();i++)
									{
										JSONObject item = list.getJSONObject(i);
										CertData data = new CertData();
										data.time = item.getString("time");
										data.transactionid = item.getString("transactionid");
										data.title = item.getString("content");
										data.flag = 0;
										// uid is taken from the caller's moblie argument, not the
										// reply, and flag starts at 0 for each fetched entry.
										data.uid = moblie;
										// A type of 0 maps to SMS; any other number maps to MMS.
										data.type = (item.getInt("type") == 0) ? CertLogic.Type.SMS:CertLogic.Type.MMS;
										listData.add(data);
									}
								}
							}
						}
						else
						{
							// The list is created before the lookup, so a reply with no barcode
							// element at all returns an empty, non-null list once the
							// JSONException below is caught.
							listData = new ArrayList<CertData>();
							JSONObject item = listnode.getJSONObject(item_nodename);
							CertData data = new CertData();
							data.time = item.getString("time");
							data.transactionid = item.getString("transactionid");
							data.title = item.getString("content");
							data.flag = 0;
							data.uid = moblie;
							data.type = (item.getInt("type") == 0) ? CertLogic.Type.SMS:CertLogic.Type.MMS;
							listData.add(data);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		clist.list = listData;
		clist.sum = sum;
		clist.count = count;
		return clist;
	}
	/**
	 * 下载证书
	 * @param moblie
	 * @param transactionid	交易id
	 * @param sessionid
	 * @param isCMWAP
	 * @param ctx
	 * @return			实体类：CertDownData		:		
	 * 					<status>返回状态</status>	
	 * 					<Base64Result></Base64Result>
	 */
	public CertDownData downCert(String moblie, String transactionid,String sessionid, boolean isCMWAP, Context ctx)
	{
		CertDownData certDownData = new CertDownData();
		// The transactionid sent is expected to come from an entry returned by getCertList.
		String nodename = "barcode";
		//获取XML
		String xml = XmlRequestBuilder.buildBarcodeTransactionRequest(moblie, transactionid, sessionid,ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		certDownData.status = status;
		if(status != null)
		{
			if(status.code == 0)
			{
				try {
					//解析XML结果
					JSONObject json = XML.toJSONObject(xmlresult);
					if(json != null)
					{
						JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
						// The content is kept still Base64 encoded here, unlike Internet, which
						// decodes it before storing.
						certDownData.Base64Result = obj.getString("content");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return certDownData;
	}
	/**
	 * 发送条码使用日志
	 * @param list
	 * @param isCMWAP
	 * @param ctx
	 * @return			实体类：Status		:		
	 * 					<status>返回状态</status>	
	 */
	public Status sendBarcodeLog(List<BarcodeLog> list, boolean isCMWAP, Context ctx)
	{
		//获取XML
		String xml = XmlRequestBuilder.buildBarcodeListRequest(list, ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		// Status-only: the log list is serialised into the request body and only the server's
		// status comes back.
		return status;
	}
	/**
	 * 激活用户信息
	 * @param isCMWAP
	 * @param ctx
	 * @return			实体类：Status		:		
	 * 					<status>返回状态</status>	
	 */
	public Status sendAction(boolean isCMWAP, Context ctx)
	{
		//获取XML
		String xml = XmlRequestBuilder.buildBaseRequest(ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		// Sends the base request that XmlRequestBuilder builds from the context alone, and returns
		// only the status.
		return status;
	}

	/**
	 * 查询一维码商品信息，服务端返回JSON
	 */
	public ProInfo getBarcode1d(String type, String barcode, boolean isCMWAP, Context ctx)
	{
		ProInfo proInfo = new ProInfo();
		//获取XML
		String xml = XmlRequestBuilder.buildBarcode1DRequest(type,barcode,ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		// This reply is plain JSON, not the cmcc XML envelope, so getStatus is not used; an empty
		// or malformed reply makes the JSONObject constructor throw and the catch returns null.
		try {
			JSONObject jsoninfo = new JSONObject(xmlresult);
			// A non-null status key marks an error reply: only ProErr is filled, and every product
			// field stays unset.
			if(!jsoninfo.isNull("status"))
			{
				ProErr proErr = new ProErr();
				proErr.status = jsoninfo.isNull("status") ? null : jsoninfo.getString("status");
				proErr.message = jsoninfo.isNull("message") ? null : jsoninfo.getString("message");
				proInfo.err = proErr;
			}
			else
			{
				// Each product field is null when its key is absent or JSON null, so callers must
				// null-check them one by one.
				proInfo.source = jsoninfo.isNull("source") ? null : jsoninfo.getString("source");
				proInfo.barcode = jsoninfo.isNull("barcode") ? null : jsoninfo.getString("barcode");
				proInfo.name = jsoninfo.isNull("name") ? null : jsoninfo.getString("name");
				proInfo.detail = jsoninfo.isNull("detail") ? null : jsoninfo.getString("detail");
				proInfo.spec = jsoninfo.isNull("spec") ? null : jsoninfo.getString("spec");
				proInfo.manufacturer = jsoninfo.isNull("manufacturer") ? null : jsoninfo.getString("manufacturer");
				proInfo.qs_info = jsoninfo.isNull("qs_info") ? null : jsoninfo.getString("qs_info");
				proInfo.avg_price = jsoninfo.isNull("avg_price") ? null : jsoninfo.getString("avg_price");
				proInfo.supplier = jsoninfo.isNull("supplier") ? null : jsoninfo.getString("supplier");
				proInfo.address = jsoninfo.isNull("address") ? null : jsoninfo.getString("address");
				proInfo.price = jsoninfo.isNull("price") ? null : jsoninfo.getString("price");
				proInfo.press = jsoninfo.isNull("press") ? null : jsoninfo.getString("press");
				proInfo.author = jsoninfo.isNull("author") ? null : jsoninfo.getString("author");
				JSONArray tempJsonArray;
				// prices and stores are optional arrays; when a key is absent the matching list on
				// proInfo is never assigned.
				if(!jsoninfo.isNull("prices"))
				{
					tempJsonArray = jsoninfo.getJSONArray("prices");
					List<ProPrice> prices = new ArrayList<ProPrice>();
					for(int k = 0; k < tempJsonArray.length(); k++)
					{
						JSONObject tem = tempJsonArray.getJSONObject(k);
						ProPrice price = new ProPrice();
						price.price = tem.isNull("price") ? null : tem.getString("price");
						price.store_name = tem.isNull("store_name") ? null : tem.getString("store_name");
						price.url = tem.isNull("url") ? null : tem.getString("url");
						// Each price entry may carry its own list of shop items; without one, list
						// is set to null rather than to an empty list.
						if(!tem.isNull("list"))
						{
							JSONArray tempJsonArray3 = tem.getJSONArray("list");
							ArrayList<ProItem> subitemlist = new ArrayList<ProItem>();
							for(int m = 0; m < tempJsonArray3.length(); m++)
							{
								JSONObject obj = tempJsonArray3.getJSONObject(m);
								ProItem subitem = new ProItem();
								// bitmap starts null; only the img text comes from the reply.
								subitem.bitmap = null;
								subitem.img = obj.isNull("img") ? null : obj.getString("img");
								subitem.name = obj.isNull("name") ? null : obj.getString("name");
								subitem.price = obj.isNull("price") ? null : obj.getString("price");
								subitem.url = obj.isNull("url") ? null : obj.getString("url");
								subitemlist.add(subitem);
							}
							price.list = subitemlist;
						}
						else
						{
							price.list = null;
						}
						prices.add(price);
					}
					proInfo.prices = prices;
				}
				if(!jsoninfo.isNull("stores"))
				{
					tempJsonArray = jsoninfo.getJSONArray("stores");
					List<ProStore> stores = new ArrayList<ProStore>() ;
					for(int n = 0; n < tempJsonArray.length(); n++)
					{
						JSONObject tem = tempJsonArray.getJSONObject(n);
						ProStore store = new ProStore();
						store.name = tem.isNull("name") ? null : tem.getString("name");
						store.phone = tem.isNull("phone") ? null : tem.getString("phone");
						store.address = tem.isNull("address") ? null : tem.getString("address");
						stores.add(store);
					}
					proInfo.stores = stores;
				}
			}
		} catch (JSONException e) {
			proInfo = null;
			e.printStackTrace();
		}
		if(xmlresult == null || xmlresult == "") {
			proInfo = null;
		}
		return proInfo;
	}
	/**
	 * Returns the key text from body/encrypt when the status code is 0, and null for any other
	 * outcome, including an unreadable reply.
	 */
	public String getKey(boolean isCMWAP, Context ctx)
	{
		String key = null;
		String nodename = "encrypt";
		//获取XML
		String xml = XmlRequestBuilder.buildBarcodeSyncRequest(ctx);
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		//解析Status
		Status status = getStatus(xmlresult);
		if(status != null)
		{
			if(status.code == 0)
			{
				try {
					//解析XML结果
					JSONObject json = XML.toJSONObject(xmlresult);
					if(json != null)
					{
						JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
						key = obj.getString("key");
					}
				} catch (JSONException e) {
					key = null;
					e.printStackTrace();
				}
			}
		}
		return key;
	}
	/**
	 * 提交未查到的商品信息
	 * @param info
	 * @param isCMWAP
	 * @param ctx
	 * @return			实体类：Status		:		
	 * 					<status>返回状态</status>	
	 */
	public Status submitProductNothing(ProductNothing info, boolean isCMWAP, Context ctx)
	{
		// Status-only call that submits details of a product that was not found, with the same
		// single retry rule as the others.
		String xml = XmlRequestBuilder.buildBarcodeInfoRequest(info, ctx);
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		if(isCMWAP && xmlresult.length()==0)
			xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,false);
		Status status = getStatus(xmlresult);
		return status;
	}
	
	/**
	 * 解析返回XML中的status节点
	 */
	protected Status getStatus(String xmlresult)
	{
		Status status = null;
		String nodename = "status";
		// Replies of five characters or fewer are treated as no reply and give a null status,
		// which also covers the empty string from a failed post.
		if(xmlresult.length()>5)
		{
			try {
				//解析XML结果
				JSONObject json = XML.toJSONObject(xmlresult);
				if(json != null)
				{
					// A missing cmcc, body or status node throws JSONException, caught below, so
					// the method returns null rather than a half-built Status.
					JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
					if(obj != null)
					{
						status = new Status();
						// A non-numeric code is caught separately so the text is still read; code
						// then keeps whatever value Status starts with.
						try{
							status.code = Integer.parseInt(obj.getString("code"));
						} catch (Exception er) {
							er.printStackTrace();
						}
						status.text = obj.getString("text");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}
	
	/**
	 * 提交编码请求XML并解析结果
	 */
	public EncodeData Encode(String xml, boolean isCMWAP, Context ctx) 
	{
		// Posts caller-built XML, trimmed, with no isCMWAP retry; both the status and the encoded
		// result are read from the same reply.
		EncodeData encodedata = new EncodeData();
		String nodename = "status";
		String nodename_encode = "barcode";
		//获取XML结果
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL), xml.trim(),isCMWAP);
		// Same length guard as getStatus; a short reply returns the holder with status and
		// encodestr unset.
		if(xmlresult.length() > 5)
		{
			try {
				//解析XML结果
				JSONObject json = XML.toJSONObject(xmlresult);
				if(json != null)
				{
					JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
					if(obj != null)
					{
						Status status = new Status();
						try{
							status.code = Integer.parseInt(obj.getString("code"));
						} catch (Exception er) {
							er.printStackTrace();
						}
						status.text = obj.getString("text");
						encodedata.status = status;
						// In this reply the barcode node sits inside the status node
						// (body/status/barcode), not directly under body as in getEncodeStatus.
						JSONObject objcontent = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename).getJSONObject(nodename_encode);
						if(objcontent != null)
						{
							try{
								// The encoded string comes from the text field of that node; a
								// missing field is printed and leaves encodestr unset.
								encodedata.encodestr = objcontent.getString("text");
							} catch (Exception er) {
								er.printStackTrace();
							}
							
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return encodedata;
	}
	
	/**
	 * Uploads content of the given type in a single post with no retry; the trimmed reply goes to
	 * getEncodeStatus.
	 */
	public EncodeStatus EncodeAction(boolean isCMWAP , String content, String type, Context ctx)
	{
		String xmlresult = null;
		
		String xml = XmlRequestBuilder.buildBarcodeUploadRequest(content,type, ctx);
		xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),xml,isCMWAP);
		xmlresult = xmlresult.trim();
		return getEncodeStatus(xmlresult);
	}
	private EncodeStatus getEncodeStatus(String xmlresult)
	{
		EncodeStatus status = new EncodeStatus();
		String nodename = "status";
		String dataname = "barcode";
		// The initial object, with PicData "", is returned only when the reply is too short or has
		// no body/status; once the status node is found, a fresh object replaces it.
		status.PicData = "";
		if(xmlresult.length()>5)
		{
			try {
				//解析XML结果
				JSONObject json = XML.toJSONObject(xmlresult);
				if(json != null)
				{
					JSONObject obj = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(nodename);
					if(obj != null)
					{
						status = new EncodeStatus();
						try{
							status.code = obj.getString("code");
							status.text = obj.getString("text");
						} catch (Exception er) {
							er.printStackTrace();
						}
						
						// The code is compared as trimmed text, so " 0 " counts as success; only
						// then is the picture data read.
						if(status.code.trim().equals("0"))
						{
							// Here the barcode node is read directly under body, and its text
							// field becomes PicData.
							JSONObject jsoncontent = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(dataname);
							if(jsoncontent != null)
							{
								try{
									status.PicData = jsoncontent.getString("text");
								} catch (Exception er) {
									er.printStackTrace();
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}
}
