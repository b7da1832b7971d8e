/*
 * Builds the XML request strings sent to the server. Each public builder appends its own body
 * fragment and passes it, with a fixed action code, to buildActionRequest. That method wraps the
 * body in the XML declaration, a cmcc root, a head element and a device element.
 * buildEnvelopeWithUpdate and buildLocatedInternetRequest assemble the same envelope themselves,
 * adding an update element or a location value. Every envelope build first rewrites the shared
 * static channelId from the CHANNEL manifest meta-data, then reads device fields from the
 * GlobalData application object and fills them through initDeviceInfo when they are absent.
 */
package com.cmcc.iot.barcode.request;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cmcc.iot.barcode.common.Base64Codec;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.data.BarcodeLog;
import com.cmcc.iot.barcode.data.ProductNothing;

import java.util.Iterator;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 构造XML请求类
 */
public final class XmlRequestBuilder
{

  public static final Cookie cookie = null;
  /**
   * Shared by all builders and overwritten at the start of every envelope build, so the head's
   * channelid reflects the latest lookup; the initial value equals the fallback used when the
   * package lookup fails.
   */
  private static String channelId = "B0000104001";

  /**
   * 构建上网请求（action 108），网址编码后放入CDATA
   *
   * @param internettype 类型
   * @param url          给服务端发送的网址字符串
   * @param callerPhone  调用者手机
   * @param context      环境上下文
   * @return xml请求串
   */
  public static String buildInternetRequest(final int internettype, final String url, final String callerPhone, final Context context)
  {
    StringBuilder body = new StringBuilder();
    // 拼装消息体
    body.append("<internet type=\"").append(internettype).append("\" mobile=\"")
        .append(callerPhone).append("\">");
    // Base64 output holds only letters, digits, '+', '/' and '=', so the encoded URL can never
    // contain ']]>' and close the CDATA section early; getBytes uses the platform default charset.
    body.append("<![CDATA[").append(new String(Base64Codec.encode(url.getBytes())))
        .append("]]>");
    body.append("</internet>");
    return buildActionRequest(body.toString(), 108, context).toString();
  }

  public static String buildBaseRequest(final Context context)
  {
    // An empty body gives an envelope holding only the head and device elements, with action 100.
    return buildActionRequest("", 100, context).toString();
  }

  public static String buildUpdateRequest(final Context context, boolean force, String lastTime, String newVersion)
  {
    // Unlike the other builders, this goes through buildEnvelopeWithUpdate, whose head always
    // carries action 107 and whose body ends with an update element.
    return buildEnvelopeWithUpdate("", context, force, lastTime, newVersion).toString();
  }

  public static String buildBarcodeInfoRequest(final ProductNothing info,
                                               final Context context)
  {
    StringBuilder body = new StringBuilder();
    // Code and mobile are escaped for attribute use; the free-text fields below go into CDATA
    // through cdataText, and price is escaped as element text.
    body.append("<info type=\"").append(info.type).append("\" code=\"").append(escapeXml(info.code))
        .append("\" mobile=\"").append(escapeXml(info.mobile)).append("\">");
    // Type 1 adds name, manufacturer, address and price; type 2 adds name, author, press, price
    // and summary; any other type yields an info element with attributes but no children, e.g.
    // type 3 gives an empty <info type="3" ...></info>.
    if (info.type == 1)
    {
      body.append("<name><![CDATA[").append(cdataText(info.name)).append("]]></name>");
      body.append("<manufacturer><![CDATA[").append(cdataText(info.manufacturer)).append("]]></manufacturer>");
      body.append("<address><![CDATA[").append(cdataText(info.address)).append("]]></address>");
      body.append("<price>").append(escapeXml(info.price)).append("</price>");
    }
    else if (info.type == 2)
    {
      body.append("<name><![CDATA[").append(cdataText(info.name)).append("]]></name>");
      body.append("<author><![CDATA[").append(cdataText(info.author)).append("]]></author>");
      body.append("<press><![CDATA[").append(cdataText(info.press)).append("]]></press>");
      body.append("<price>").append(escapeXml(info.price)).append("</price>");
      body.append("<summary><![CDATA[").append(cdataText(info.summary)).append("]]></summary>");
    }
    body.append("</info>");
    return buildActionRequest(body.toString(), 114, context).toString();
  }

  public static String buildVerifyRequest(String phone, int type, Context context)
  {
    StringBuilder body = new StringBuilder();
    // Phone and type are appended without escapeXml, so callers must pass values free of quotes,
    // '<' and '&' to keep the attribute well formed; the same holds for the login, register,
    // modify, logout, query, transaction and avatar builders.
    body.append("<verify mobile=\"").append(phone).append("\" use=\"").append(type)
        .append("\" />");
    return buildActionRequest(body.toString(), 101, context).toString();
  }

  public static String buildLoginRequest(String mobile, String metadata, Context context)
  {
    StringBuilder body = new StringBuilder();
    body.append("<login mobile=\"").append(mobile).append("\" password=\"")
        .append(metadata).append("\"/>");
    return buildActionRequest(body.toString(), 103, context).toString();
  }

  public static String buildRegisterRequest(String phone, String vcode, String metadata, Context context)
  {
    StringBuilder body = new StringBuilder();
    body.append("<register mobile=\"").append(phone).append("\" verify=\"")
        .append(vcode).append("\" password=\"").append(metadata).append("\" />");
    return buildActionRequest(body.toString(), 102, context).toString();
  }

  public static String buildModifyPasswordRequest(final String username,
                                                  final String oldpassword, final String newpassword, final String sessionid,
                                                  Context context)
  {
    StringBuilder body = new StringBuilder();
    body.append("<modify mobile=\"").append(username).append("\" oldpassword=\"")
        .append(oldpassword).append("\" newpassword=\"").append(newpassword)
        .append("\" sessionid=\"").append(sessionid).append("\" />");
    return buildActionRequest(body.toString(), 106, context).toString();
  }

  public static String buildBarcodeListRequest(List barcodes, Context context)
  {
    StringBuilder body = new StringBuilder();
    // Null and empty lists are treated alike and give a self-closing element with count 0;
    // otherwise count equals the list size, e.g. three logs give count="3" followed by three
    // barcode elements.
    if ((barcodes != null) && (barcodes.size() > 0))
    {
      body.append("<barcodelist count=\"").append(barcodes.size()).append("\">");
      Iterator it = barcodes.iterator();
      while (it.hasNext())
      {
        // Each element must be a BarcodeLog or the cast throws ClassCastException; the barcode
        // text is Base64-encoded so it cannot end the CDATA section.
        BarcodeLog barcode = (BarcodeLog) it.next();
        body.append("<barcode mobile=\"").append(barcode.mobile).append("\" time=\"")
            .append(barcode.time).append("\">");
        body.append("<![CDATA[");
        body.append(new String(Base64Codec.encode(barcode.barcode.getBytes()))).append("]]>");
        body.append("</barcode>");
      }
      body.append("</barcodelist>");
    }
    else
    {
      body.append("<barcodelist count=\"0\"/>");
    }
    return buildActionRequest(body.toString(), 111, context).toString();
  }

  private static StringBuilder buildEnvelopeWithUpdate(String body,
                                                       Context caller, boolean force, String lastTime, String newVersion)
  {
    try
    {
      // Flag 128 is PackageManager.GET_META_DATA, which makes appInfo.metaData filled in; only
      // NameNotFoundException falls back to the default, and a missing CHANNEL key makes getString
      // return null, which is then appended as the text null.
      ApplicationInfo appInfo = caller.getPackageManager().getApplicationInfo(
          caller.getPackageName(), 128);
      channelId = appInfo.metaData.getString("CHANNEL");
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      channelId = "B0000104001";
    }
    // force true is sent as update type 0, false as 1.
    int updateType = (force) ? 0 : 1;
    GlobalData app;
    // Any context that is not a Service is cast to Activity, so callers must pass a Service or
    // Activity whose application class is GlobalData, or a ClassCastException follows.
    if ((caller instanceof Service))
    {
      app = (GlobalData) ((Service) caller).getApplication();
    }
    else
    {
      app = (GlobalData) ((Activity) caller).getApplication();
    }
    // Here device info is also reinitialised when app.channelId is empty, whereas
    // buildActionRequest checks only deviceModel.
    if ((app.deviceModel == null) || (TextUtils.isEmpty(app.channelId)))
    {
      app.initDeviceInfo(caller);
    }
    StringBuilder envelope = new StringBuilder();
    // 拼装Xml头部
    envelope.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    // 拼装Xml根节点
    envelope.append("<cmcc version=\"1.1.0\">");
    // 拼装头部节点
    envelope.append("<head action=\"107\" timestamp=\"")
        .append(BarcodeUtils.formatNow("")).append("\" softname=\"")
        .append(app.appId).append("\" softver=\"").append(app.deviceId).append("\" clientid=\"")
        .append(app.simSerial).append("\" channelid=\"").append(channelId).append("\" />");
    envelope.append("<body>");
    // 拼装下设备信息
    envelope.append("<device ua=\"").append(app.deviceModel).append("\" os=\"").append(app.sdkVersion)
        .append("\" screen=\"").append(app.screenSize).append("\" deviceid=\"").append(app.imei)
        .append("\" wifimac=\"").append(app.wifiMac).append("\" location=\"")
        .append(app.channelId).append("\"/>");
    // 拼装消息体
    envelope.append(body);

    // The update element follows the caller's body but stays inside body; with force false,
    // lastTime "t" and newVersion "v" it reads <update type="1" lasttime="t" targetver="v"/>.
    envelope.append("<update type=\"").append(updateType).append("\" lasttime=\"")
        .append(lastTime).append("\" targetver=\"").append(newVersion).append("\"/>");
    envelope.append("</body>");
    envelope.append("</cmcc>");
    return envelope;
  }

  /**
   * 使用应用中已保存的位置信息构建上网请求（action 116），网址不编码
   *
   * @param internettype 类型
   * @param url          给服务端发送的网址字符串
   * @param callerPhone  调用者手机
   * @param context      环境上下文
   * @return xml请求串
   */
  public static String buildLocatedInternetRequest(final int internettype, final String url, final String callerPhone, final Context context)
  {
    StringBuilder body = new StringBuilder();
    // 拼装消息体
    body.append("<internet type=\"").append(internettype).append("\" mobile=\"")
        .append(callerPhone).append("\">");
    // Here the URL is not Base64-encoded; cdataText splits any ']]>' so the raw text stays inside
    // the CDATA section.
    body.append("<![CDATA[").append(cdataText(url)).append("]]>");
    body.append("</internet>");

    try
    {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), 128);
      channelId = appInfo.metaData.getString("CHANNEL");
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      channelId = "B0000104001";
    }
    // 获取应用程序数据(主要获取设备信息)
    GlobalData app;
    if ((context instanceof Service))
    {
      app = (GlobalData) ((Service) context).getApplication();
    }
    else
    {
      app = (GlobalData) ((Activity) context).getApplication();
    }
    // Device info is initialised only when deviceModel is still null; on later calls
    // app.channelId, which fills the device location attribute, is rebuilt from extraParams using
    // the latitude and longitude keys that LocationParams.toParamMap writes.
    if (app.deviceModel == null)
    {
      app.initDeviceInfo(context);
    }
    else if (app.extraParams != null)
    {
      // E.g. extraParams {latitude=39.9, longitude=116.4} gives "39.9,116.4"; a missing key
      // appears as the text null, as in "null,116.4".
      app.channelId = new StringBuilder(String.valueOf((String) app.extraParams.get("latitude"))).append(",").append(
          (String) app.extraParams.get("longitude")).toString();
    }
    else
    {
      // Without extraParams the location attribute is sent empty rather than keeping a value set
      // by an earlier call.
      app.channelId = "";
    }
    // 构建消息头
    StringBuilder head = new StringBuilder();
    head.append("<head action=\"116\" timestamp=\"")
        .append(BarcodeUtils.formatNow("")).append("\" softname=\"")
        .append(app.appId).append("\" softver=\"").append(app.deviceId).append("\" clientid=\"")
        .append(app.simSerial).append("\" channelid=\"").append(channelId).append("\" />");

    // 拼装下设备信息
    StringBuilder deviceInfo = new StringBuilder();
    deviceInfo.append("<device ua=\"").append(app.deviceModel).append("\" os=\"").append(app.sdkVersion)
        .append("\" screen=\"").append(app.screenSize).append("\" deviceid=\"").append(app.imei)
        .append("\" wifimac=\"").append(app.wifiMac).append("\" location=\"")
        .append(app.channelId).append("\"/>");

    // 构建消息体
    StringBuilder envelope = new StringBuilder();
    // Same order as buildActionRequest: declaration, root, head, then body with the device element
    // before the internet element.
    envelope.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(
        "<cmcc version=\"1.1.0\">").append(head).append("<body>").append(
        deviceInfo).append(body).append("</body></cmcc>");
    return envelope.toString();
  }

  public static String buildBarcodeSyncRequest(Context caller)
  {
    // Empty body with action 113, so the request carries only the head and device data.
    return buildActionRequest("", 113, caller).toString();
  }

  public static String buildLogoutRequest(String mobile, String sessionid, Context context)
  {
    StringBuilder body = new StringBuilder();
    body.append("<logout mobile=\"").append(mobile).append("\" sessionid=\"")
        .append(sessionid).append("\"/>");
    return buildActionRequest(body.toString(), 104, context).toString();
  }

  public static String buildResetPasswordRequest(String phone, String vcode, String metadata, Context context)
  {
    StringBuilder body = new StringBuilder();
    body.append("<reset mobile=\"").append(phone).append("\" verify=\"")
        .append(vcode).append("\" password=\"").append(metadata).append("\"/>");
    return buildActionRequest(body.toString(), 105, context).toString();
  }

  /**
   * 构建xml请求
   *
   * @param body    消息体
   * @param action  要访问的action
   * @param context 环境上下文
   * @return 返回请求串
   */
  private static StringBuilder buildActionRequest(String body, int action,
                                                  Context context)
  {
    try
    {
      // Same channel lookup as the other envelope builders; the static channelId it sets is read
      // into the head below.
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), 128);
      channelId = appInfo.metaData.getString("CHANNEL");
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      channelId = "B0000104001";
    }
    GlobalData app;
    if ((context instanceof Service))
    {
      app = (GlobalData) ((Service) context).getApplication();
    }
    else
    {
      app = (GlobalData) ((Activity) context).getApplication();
    }
    // Device fields are filled only while deviceModel is null; later calls reuse what GlobalData
    // holds, including any app.channelId last written by buildLocatedInternetRequest.
    if (app.deviceModel == null)
    {
      app.initDeviceInfo(context);
    }
    // Only the action value and the body differ between callers, and body is inserted verbatim, so
    // each caller must escape or encode its own content.
    StringBuilder envelope = new StringBuilder();
    // 拼装Xml头部
    envelope.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    // 拼装Xml根节点
    envelope.append("<cmcc version=\"1.1.0\">");
    // 拼装头部节点--action参数不同
    envelope.append("<head action=\"" + action + "\" timestamp=\"").append(
        BarcodeUtils.formatNow(""))
        .append("\" softname=\"").append(app.appId).append("\" softver=\"").append(
        app.deviceId).append("\" clientid=\"").append(app.simSerial).append("\" channelid=\"")
        .append(channelId)
        .append("\" />");
    envelope.append("<body>"); // 消息体
    // 拼装下设备信息
    envelope.append("<device ua=\"").append(app.deviceModel).append("\" os=\"").append(app.sdkVersion)
        .append("\" screen=\"").append(app.screenSize).append("\" deviceid=\"").append(app.imei)
        .append("\" wifimac=\"").append(app.wifiMac).append("\" location=\"")
        .append(app.channelId)
        .append("\"/>");
    // 拼装消息体
    envelope.append(body);
    envelope.append("</body>");
    envelope.append("</cmcc>");
    return envelope;

  }

  public static String buildTaxInfoRequest(int action, String qrcode, String phoneNumber, Context context)
  {
    StringBuilder body = new StringBuilder();
    // The action argument goes only into the sact attribute; the envelope action is always 118.
    body.append("<taxinfo sact=\"");
    body.append(action);
    body.append("\">");
    // 拼装二维码信息
    body.append("<qrcode text=\"");
    body.append(escapeXml(qrcode));
    body.append("\" />");
    // The same escaped qrcode text appears in both qrcode and reg1; reg2, select1 and select2 are
    // sent with empty attributes except the mobile on reg2, and the space before '=' is still
    // well-formed XML.
    body.append("<reg1 text =\"");
    body.append(escapeXml(qrcode));
    body.append("\" mobile=\"");
    body.append(escapeXml(phoneNumber));
    body.append("\"/>");
    body.append("<reg2 fpdm=\"\" fphm=\"\" hjje =\"\" mobile=\"");
    body.append(escapeXml(phoneNumber));
    body.append("\"/>");
    // 拼装select1信息
    body.append("<select1 fpdm=\"\" fphm=\"\" hjje=\"\" fkfmc=\"\" skfmc=\"\" kprp=\"\"/>");
    // 拼装select2信息
    body.append("<select2 phone=\"\" etime=\"\" btime=\"\"/>");
    // 结束
    body.append("</taxinfo>");
    return buildActionRequest(body.toString(), 118, context).toString();
  }

  public static String buildBarcodeQueryRequest(String mobile, String sessionid, Context context)
  {
    StringBuilder body = new StringBuilder();
    body.append("<barcodelist mobile=\"").append(mobile).append("\" sessionid=\"")
        .append(sessionid).append("\"/>");
    return buildActionRequest(body.toString(), 110, context).toString();
  }

  public static String buildBarcodeTransactionRequest(String mobile, String tid, String sessionid, Context context)
  {
    StringBuilder body = new StringBuilder();
    // The extra space before transactionid yields two spaces between attributes, which XML
    // accepts.
    body.append("<barcode mobile=\"").append(mobile).append("\" ")
        .append(" transactionid=\"").append(tid).append("\" sessionid=\"")
        .append(sessionid).append("\" />");
    return buildActionRequest(body.toString(), 109, context).toString();
  }

  public static String buildBarcode1DRequest(String type, String barcode, Context context)
  {
    StringBuilder body = new StringBuilder();
    // Both values are escaped, e.g. type "a&b" is sent as a&amp;b.
    body.append("<barcode1d type=\"").append(escapeXml(type)).append("\" barcode=\"")
        .append(escapeXml(barcode)).append("\" />");
    return buildActionRequest(body.toString(), 112, context).toString();
  }

  public static String buildAvatarRequest(String phone, String adName, Context context)
  {

    StringBuilder body = new StringBuilder();
    body.append("<avatar mobile=\"").append(phone).append("\" companyid=\"")
        .append(adName).append("\" />");
    return buildActionRequest(body.toString(), 117, context).toString();
  }

  public static String buildBarcodeUploadRequest(String barcode, String foreignType, Context context)
  {
    StringBuilder body = new StringBuilder();
    String type = BarcodeUtils.typeToCode(foreignType);
    // The type attribute comes from BarcodeUtils.typeToCode, while the barcode content is
    // Base64-encoded into CDATA like the other barcode builders.
    body.append("<barcode type=\"").append(type).append("\">");
    body.append("<![CDATA[").append(new String(Base64Codec.encode(barcode.getBytes())))
        .append("]]>");
    body.append("</barcode>");
    return buildActionRequest(body.toString(), 115, context).toString();
  }

  private static String escapeXml(Object value)
  {
    // String.valueOf turns null into "null", so a null field is sent as that text; the builder
    // starts at the input length and grows as entities are added.
    String text = String.valueOf(value);
    StringBuilder out = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      // All five XML special characters are replaced, so the result can sit in attribute values or
      // element text without ending them early, e.g. a<"b" becomes a&lt;&quot;b.
      switch (c)
      {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&apos;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  private static String cdataText(Object value)
  {
    // A CDATA section cannot contain ']]>', so each occurrence is split across two sections:
    // "x]]>y" becomes "x]]]]><![CDATA[>y", which a parser reads back as x]]>y; null becomes
    // "null".
    return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
  }
}
