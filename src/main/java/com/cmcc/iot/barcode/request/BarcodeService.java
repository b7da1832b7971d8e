/*
 * Each public method makes one request and converts the reply's data object into a model class
 * whose field names differ from the reply's: a mobile number may sit in code, a url in phone, an
 * upgrade flag in status. queryInternetDetail and queryCode post the XML themselves through Http
 * and read the body with org.json's XML converter, but only after the status is 0. The static
 * methods make a new BarcodeService on every call.
 */
package com.cmcc.iot.barcode.request;

import android.content.Context;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.Http;
import com.cmcc.iot.barcode.common.MessageType;
import com.cmcc.iot.barcode.data.CertData;
import com.cmcc.iot.barcode.data.CertDataList;
import com.cmcc.iot.barcode.data.CertDownData;
import com.cmcc.iot.barcode.data.EncodeStatus;
import com.cmcc.iot.barcode.data.InternetData;
import com.cmcc.iot.barcode.data.ProInfo;
import com.cmcc.iot.barcode.data.Status;
import com.cmcc.iot.barcode.data.UpgradeData;
import com.cmcc.iot.barcode.data.UserData;
import com.cmcc.iot.barcode.data.VerifyData;
import com.cmcc.iot.barcode.model.BarcodeBatch;
import com.cmcc.iot.barcode.model.CertEntry;
import com.cmcc.iot.barcode.model.ContactEntry;
import com.cmcc.iot.barcode.model.InvoiceInfo;
import com.cmcc.iot.barcode.model.ProductDetail;
import com.cmcc.iot.barcode.model.Metadata;
import com.cmcc.iot.barcode.model.ProductDetail;
import com.cmcc.iot.barcode.model.ProductInfo;
import com.cmcc.iot.barcode.model.ScanResult2;
import com.cmcc.iot.barcode.model.Sender;
import com.cmcc.iot.barcode.model.SessionRecord;
import com.cmcc.iot.barcode.model.ShareRecord;
import com.cmcc.iot.barcode.model.UserInfo;
import com.cmcc.iot.barcode.net.Client;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * The client under the names that the screens and tasks call: each request is built by
 * XmlRequestBuilder and sent and read by Client; the answer comes back in the model classes.
 * UserInfo carries the answer's status: type is its code, token its text.
 */
public class BarcodeService extends Client
{
	/**
	 * Every method below that returns a UserInfo goes through here, as does the user field of the
	 * records, so a missing status gives a null user rather than an exception.
	 */
	static UserInfo user(Status status)
	{
		if (status == null)
			return null;
		UserInfo user = new UserInfo();
		user.type = status.code;
		user.token = status.text;
		return user;
	}

	/**
	 * Needs a non-null UserData; the mobile number lands in code and the session id in note, which
	 * is where callers of register and login read them.
	 */
	static ShareRecord share(UserData data)
	{
		ShareRecord share = new ShareRecord();
		share.user = user(data.status);
		share.code = data.mobile;
		share.note = data.sessionid;
		return share;
	}

	public String fetchEncryptKey(boolean isCMWAP, Context ctx)
	{
		return getKey(isCMWAP, ctx);
	}

	public UserInfo ping(boolean isCMWAP, Context ctx)
	{
		// Only the status of the reply is kept.
		return user(sendAction(isCMWAP, ctx));
	}

	public SessionRecord requestVerifyCode(String mobile, int use, boolean isCMWAP, Context ctx)
	{
		// Needs a non-null VerifyData, since data.status is read straight away; the record's
		// window runs from the server's timestamp to period after it.
		VerifyData data = Verify(mobile, use, isCMWAP, ctx);
		SessionRecord record = new SessionRecord();
		record.user = user(data.status);
		record.code = data.code;
		record.startTime = data.timestamp;
		record.endTime = data.timestamp + data.period;
		return record;
	}

	public ShareRecord register(String mobile, String verify, String pwd, boolean isCMWAP, Context ctx)
	{
		return share(Register(mobile, verify, pwd, isCMWAP, ctx));
	}

	public ShareRecord login(String mobile, String pwd, boolean isCMWAP, Context ctx)
	{
		return share(Login(mobile, pwd, isCMWAP, ctx));
	}

	/** 重置密码 */
	public UserInfo submitEvent(String mobile, String verify, String pwd, boolean isCMWAP, Context ctx)
	{
		// Only Reset's status comes back; the verify code and the new password go in the same
		// request.
		return user(Reset(mobile, verify, pwd, isCMWAP, ctx));
	}

	/** deviceId travels in the request's device node. */
	public UserInfo changePassword(String mobile, String oldpwd, String newpwd, String sessionid, String deviceId, Context ctx)
	{
		// The CMWAP flag is read from ctx here rather than passed in; logout below does the same.
		return user(Modify(mobile, oldpwd, newpwd, sessionid, BarcodeUtils.isCmwapNetwork(ctx), ctx));
	}

	public UserInfo logout(String mobile, String sessionid, String deviceId, Context ctx)
	{
		return user(Logout(mobile, sessionid, BarcodeUtils.isCmwapNetwork(ctx), ctx));
	}

	/** lastTime and newVersion go in the request's update node. */
	public ScanResult2 checkUpgrade(boolean isCMWAP, Context ctx, boolean force, String lastTime, String newVersion)
	{
		// ScanResult2's fields are reused: status holds the upgrade flag, code the download url,
		// createdAt the tips text and remark the target version.
		UpgradeData data = Upgrade(isCMWAP, ctx, force, lastTime, newVersion);
		ScanResult2 result = new ScanResult2();
		result.user = user(data.status);
		result.status = data.flag;
		result.code = data.url;
		result.createdAt = data.tips;
		result.remark = data.targetver;
		return result;
	}

	public ContactEntry queryInternet(int type, String code, String mobile, boolean isCMWAP, Context ctx)
	{
		// phone carries the url that the server returned, not a phone number.
		InternetData data = Internet(type, code, mobile, isCMWAP, ctx);
		ContactEntry entry = new ContactEntry();
		entry.user = user(data.status);
		entry.phone = data.url;
		return entry;
	}

	/** 网址安全检查：name 为安全级别（0 为安全），phone 为说明 */
	public ContactEntry queryInternetDetail(int type, String url, String mobile, boolean isCMWAP, Context ctx)
	{
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),
				XmlRequestBuilder.buildLocatedInternetRequest(type, url, mobile, ctx), isCMWAP);
		ContactEntry entry = new ContactEntry();
		entry.user = user(getStatus(xmlresult));
		// Only status 0 is parsed. getString fails on a missing level and leaves both name and
		// phone null, while a missing content only gives an empty phone.
		if (entry.user != null && entry.user.type == 0)
		{
			try {
				JSONObject obj = XML.toJSONObject(xmlresult).getJSONObject("cmcc").getJSONObject("body").getJSONObject("internet");
				entry.name = obj.getString("level");
				entry.phone = obj.optString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return entry;
	}

	/** 名片图片：按内容取地址 */
	public ContactEntry queryInternetContent(String code, String mobile, boolean isCMWAP, Context ctx)
	{
		// Type 0 selects the card content lookup, answered through queryInternet's url field.
		return queryInternet(0, code, mobile, isCMWAP, ctx);
	}

	/** 一维码商品查询（码制、码值）；未收录时为 null，出错时 error 带状态 */
	public ProductDetail queryProductDetail(String type, String barcode, boolean isCMWAP, Context ctx)
	{
		ProInfo info = getBarcode1d(type, barcode, isCMWAP, ctx);
		// no answer, or an empty one (the server knows no product for this code)
		if (info == null || info.err == null && info.name == null)
			return null;
		ProductDetail detail = new ProductDetail();
		// An err part wins over any product fields: only error is set, with type -1 as the marker
		// and the message as token.
		if (info.err != null)
		{
			detail.error = new UserInfo();
			detail.error.type = -1;
			detail.error.token = info.err.message;
			return detail;
		}
		detail.barcode = info.barcode;
		detail.name = info.name;
		detail.spec = info.spec;
		detail.price = info.price;
		detail.averagePrice = info.avg_price;
		detail.manufacturer = info.manufacturer;
		// origin takes the answer's address, publisher its press, and averagePrice its avg_price.
		detail.origin = info.address;
		detail.author = info.author;
		detail.publisher = info.press;
		detail.source = info.source;
		detail.detail = info.detail;
		// links is the answer's own price list; the reference is assigned as it is.
		detail.links = info.prices;
		return detail;
	}

	public UserInfo uploadClientInfo(ProductInfo info, boolean isCMWAP, Context ctx)
	{
		// Only the submit status comes back.
		return user(submitProductNothing(info, isCMWAP, ctx));
	}

	/** 证书下载：token 为 Base64 的证书包 */
	public Sender queryBarcode(String mobile, String transactionid, String sessionid, boolean isCMWAP, Context ctx)
	{
		// Needs a non-null CertDownData; the certificate package is passed on still
		// Base64-encoded.
		CertDownData data = downCert(mobile, transactionid, sessionid, isCMWAP, ctx);
		Sender sender = new Sender();
		sender.user = user(data.status);
		sender.token = data.Base64Result;
		return sender;
	}

	public static BarcodeBatch queryBarcodeList(String mobile, String sessionid, boolean isCMWAP, Context ctx)
	{
		CertDataList data = new BarcodeService().getCertList(mobile, sessionid, isCMWAP, ctx);
		BarcodeBatch batch = new BarcodeBatch();
		batch.total = data.sum;
		batch.offset = data.count;
		// With no list in the answer, items is left as BarcodeBatch has it; total and offset are
		// set either way.
		if (data.list != null)
		{
			List<CertEntry> items = new ArrayList<CertEntry>();
			for (CertData cert : data.list)
			{
				CertEntry entry = new CertEntry();
				entry.transactionId = cert.transactionid;
				// Maps the type by constant name, so a name that MessageType lacks makes valueOf
				// throw IllegalArgumentException, and a null type throws before that.
				entry.type = MessageType.valueOf(cert.type.name());
				entry.time = cert.time;
				entry.title = cert.title;
				entry.uid = cert.uid;
				entry.flag = cert.flag;
				items.add(entry);
			}
			batch.items = items;
		}
		return batch;
	}

	/** 制码：value 为状态码，source 为状态信息，key 为 Base64 的图片 */
	public static Metadata queryBarcodeText(boolean isCMWAP, String content, String type, Context ctx)
	{
		// Needs a non-null EncodeStatus; its code, text and picture data are copied without going
		// through user().
		EncodeStatus status = new BarcodeService().EncodeAction(isCMWAP, content, type, ctx);
		Metadata meta = new Metadata();
		meta.value = status.code;
		meta.source = status.text;
		meta.key = status.PicData;
		return meta;
	}

	/** 上传扫码记录（BarcodeLog 列表） */
	public static UserInfo submitList(List list, boolean isCMWAP, Context ctx)
	{
		// The list is raw and passed on unchecked to sendBarcodeLog.
		return user(new BarcodeService().sendBarcodeLog(list, isCMWAP, ctx));
	}

	// <product>
	/** 发票查验：sact 100 查询，101 登记手机号参加抽奖；result 为状态，其余为发票各项 */
	public static InvoiceInfo queryCode(int sact, String code, String mobile, boolean isCMWAP, Context ctx)
	{
		String xmlresult = Http.doPost(BarcodeUtils.serverUrl(SERVER_URL),
				XmlRequestBuilder.buildTaxInfoRequest(sact, code, mobile, ctx), isCMWAP);
		Status status = new BarcodeService().getStatus(xmlresult);
		InvoiceInfo info = new InvoiceInfo();
		// Unlike the other methods, a missing status gives an InvoiceInfo whose result is null
		// rather than null itself.
		if (status == null)
			return info;
		info.result = new InvoiceInfo.Result();
		info.result.code = status.code;
		info.result.message = status.text;
		// Only status 0 is read further. Each field uses optString, so a missing tag gives "", and
		// only a missing cmcc, body or taxinfo node throws, which leaves every invoice field null.
		if (status.code == 0)
		{
			try {
				JSONObject obj = XML.toJSONObject(xmlresult).getJSONObject("cmcc").getJSONObject("body").getJSONObject("taxinfo");
				info.invoiceCode = obj.optString("fpdm");
				info.invoiceNumber = obj.optString("fphm");
				info.invoiceDate = obj.optString("kprq");
				info.seller = obj.optString("skfmc");
				info.buyer = obj.optString("fkfmc");
				info.amount = obj.optString("hjje");
				info.taxId = obj.optString("sh");
				info.registration = obj.optString("mobile");
				info.prizeState = obj.optString("zjzt");
				info.prizeLevel = obj.optString("zjdj");
				info.prizeAmount = obj.optString("zjje");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
