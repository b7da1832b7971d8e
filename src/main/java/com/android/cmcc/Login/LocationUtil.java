/*
 * Static helpers that read the phone's radio and location state and turn it into strings and
 * beans: TelephonyManager supplies IMEI, IMSI, operator codes, the serving cell and neighbour
 * cells, WifiManager supplies scan results, and GpsDataPlucker supplies GPS fixes. getLocBasic
 * gathers the cell and optional Wi-Fi parameters into a LocBasicInfo. pluckData combines a GPS fix
 * with cell, neighbour and Wi-Fi data into a PluckDataBean and skips a fix equal to the previous
 * one. The only shared state is the static gpsLoc, which pluckData reads and overwrites. The
 * remaining helpers hex-encode AES ciphertext, parse XML text, read the ErrCode and ErrDesc
 * attributes of a Result node, and build timestamps, request ids and timeout checks.
 */
package com.android.cmcc.Login;

import android.app.KeyguardManager;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.android.cmcc.bean.GpsLocBean;
import com.android.cmcc.bean.LocBasicInfo;
import com.android.cmcc.bean.PluckDataBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LocationUtil {

  /**
   * Last GPS position accepted by pluckData, held as the strings produced by cutGPS; being static,
   * it is shared by every caller in the process and persists between calls.
   */
  private static GpsLocBean gpsLoc = new GpsLocBean();
  /**
   * Decodes hex two characters per byte, high nibble first, so "1f" gives 0x1F; an odd trailing
   * character is dropped by the length/2 bound, a non-hex character throws NumberFormatException,
   * and an empty string yields null.
   */
  private static byte[] asBin(String src) {
    if (src.length() < 1 )
      return null;
    byte[] encrypted = new byte[src.length() / 2];
    for (int i = 0; i < src.length() / 2; i++) {
      int high = Integer.parseInt(src.substring(i * 2, i * 2 + 1), 16);
      int low = Integer.parseInt(src.substring(i * 2 + 1, i * 2 + 2), 16);
      encrypted[i] = (byte) (high * 16 + low);
    }
    return encrypted;
  }
  /**
   * Emits two lowercase hex digits per byte; masking with 0xff turns a negative byte such as -1
   * into 255 ("ff"), and values below 0x10 get a leading zero so 0x0A becomes "0a" rather than
   * "a".
   */
  private static String asHex(byte b[]) {
    StringBuffer buf = new StringBuffer(b.length * 2);
    for (int i = 0; i < b.length; i++) {
      if (((int) b[i] & 0xff) < 0x10) {
        buf.append("0");
      }
      buf.append(Long.toString((int) b[i] & 0xff, 16));
    }
    return buf.toString();
  }
  /**
   * 截取gps经纬度至小数点后五位，第六位不小于5时末尾补5
   *
   * @param str
   * @return
   */
  public static String cutGPS(String str) {
    // last+6 is the index of the sixth decimal digit. E.g. "39.1234567": last is 2, index 8 holds
    // '6', which is not below '5' (char 53), so the result is "39.12345" plus "5", giving
    // "39.123455"; "39.1234547" gives "39.12345". Without a dot, last is -1 and index 5 is tested.
    StringBuffer sb = new StringBuffer();
    int last = str.lastIndexOf('.');
    // Five or fewer decimals: e.g. "39.12345" has length 8, which is not above last+6, so it is
    // returned unchanged.
    if (str.length() <= last + 6) {
      return str;
    }
    if (str.charAt(last + 6) < (char)53) {
      sb.append(str.substring(0, last + 6));
    } else {
      sb.append(str.substring(0, last + 6));
      sb.append('5');
    }
    return sb.toString();
  }
  /**
   * AES加密，返回十六进制密文
   *
   * @param content 明文（字节流）
   * @param key     密钥（十六进制字符串）
   * @return result 失败时为null
   * String
   */
  public static String getEncrypt(byte[] content, String key) {
    // The transformation names only "AES", so mode and padding are the provider's defaults;
    // getDecrypt uses the same string, which keeps the pair symmetric. The key must decode to a
    // valid AES key length (32, 48 or 64 hex characters), otherwise init throws.
    String result = null;
    byte[] keyDecodedByte = null;
    try {
      keyDecodedByte = asBin(key);
      SecretKeySpec keySpec = new SecretKeySpec(keyDecodedByte, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, keySpec);
      byte[] encrypted = cipher.doFinal(content);
      result = asHex(encrypted);

    } catch (Exception e) {
    }
    return result;
  }

  /**
   * AES解密
   *
   * @param content 密文（十六进制字符串）
   * @param key     密钥（十六进制字符串）
   * @return errorCode为"0"时body为GBK解码的明文，失败时errorCode为"1"
   * Hashtable
   */
  public static Hashtable getDecrypt(String content, String key) {
    // Failure is reported in the table rather than thrown: errorCode "1" with no body key, so
    // callers should read errorCode before body. content must be the hex ciphertext made with the
    // same key, as getEncrypt produces.
    Hashtable result = new Hashtable();
    try {
      byte[] contentByte = asBin(content);
      byte[] keyDecodedByte = asBin(key);
      SecretKeySpec keySpec = new SecretKeySpec(keyDecodedByte, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, keySpec);
      byte[] decrypted = cipher.doFinal(contentByte);
      result.put("errorCode", "0");
      // The plaintext bytes are decoded as GBK, so content encrypted from bytes in another charset
      // may not come back as the same characters.
      result.put("body", new String(decrypted, "GBK"));
    } catch (Exception e) {
      result.put("errorCode", "1");
    }
    return result;
  }

  /**
   * 接口返回结果中Result节点的信息：errCode,errDesc
   *
   * @param doc
   * @return
   * Hashtable
   */
  public static Hashtable getResultContent(Document doc) {
    // Requires the first element named Result below the root to carry an ErrCode attribute;
    // errDesc is added only when ErrDesc exists, so the table holds one or two keys. A null doc, a
    // missing node or a missing ErrCode each end in an exception.
    try {
      if (doc == null) {
        throw new IllegalArgumentException();
      }

      Hashtable content = new Hashtable();
      NamedNodeMap attrList = getNoteAttribute(doc, "Result", true);

      if (attrList == null || attrList.getLength() <= 0) {
        throw new Exception("Result Node Must Has Attribute");
      }
      Node tmpAttrNode = (Node) attrList.getNamedItem("ErrCode");
      if (tmpAttrNode == null) {
        throw new Exception("The ErrCode Attribute Must Be Contain!");
      }
      content.put("errCode", tmpAttrNode.getNodeValue());

      tmpAttrNode = (Node) attrList.getNamedItem("ErrDesc");
      if (tmpAttrNode != null) {
        content.put("errDesc", tmpAttrNode.getNodeValue());
      }

      return content;
    } catch (Throwable t) {
      // rethrowUnchecked passes the caught Throwable on unchanged, so callers receive the original
      // type, e.g. the plain Exception with its message, although no checked exception is
      // declared.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * 获得指定Note节点下的属性信息，属性名：属性value
   *
   * @param doc
   * @param noteName
   * @param must     noteName存在的情况下，绑定的Node值是否要求不为null
   * @return NamedNodeMap
   */
  private static NamedNodeMap getNoteAttribute(Document doc, String noteName,
      boolean must) {
    // getElementsByTagName searches descendants of the root element, not the root itself, and only
    // the first match is used. With must true an absent node throws; with must false it yields
    // null. A document without a root element returns null even when must is true.
    try {
      if (isEmpty(noteName)) {
        throw new IllegalArgumentException();
      }
      Element xeResult = doc.getDocumentElement();
      if (xeResult != null) {
        NodeList note = xeResult.getElementsByTagName(noteName);
        if (must && (note == null || note.getLength() <= 0)) {
          throw new Exception(noteName + " Node Must Be Contained!");
        }
        Node rsNode = note.item(0);
        if (must) {
          if (rsNode == null) {
            throw new Exception(noteName + " Node is Null!");
          } else {
            return rsNode.getAttributes();
          }
        } else {
          if (rsNode == null) {
            return null;
          } else {
            return rsNode.getAttributes();
          }
        }
      }
      return null;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * 获得错误码ErrDesc对应的简单描述
   *
   * @param code3g
   * @return
   * String
   */
  public static String getErrDesc(String code3g) {
    // Maps codes "100" to "105" to short labels; any other code, including null, gives "" because
    // equals is called on the literal.
    if ("100".equals(code3g)) {
      return "OK";
    }
    if ("101".equals(code3g)) {
      return "IlligalArgs";
    }
    if ("102".equals(code3g)) {
      return "AccuTooBad";
    }
    if ("103".equals(code3g)) {
      return "AuthFail";
    }
    if ("104".equals(code3g)) {
      return "IntegrityFail";
    }
    if ("105".equals(code3g)) {
      return "Unknown";
    }
    return "";
  }

  /**
   * 检查基站号是否合法
   *
   * @param basicInfo
   * @return
   * boolean
   */
  public static boolean checkCellId(LocBasicInfo basicInfo) {
    // For MNC "01" and "03" only 0 and -1 are rejected, so 65535 passes; for every other MNC,
    // including "00", 65535 is rejected too. E.g. mnc "00" with cid 65535 gives false, mnc "03"
    // with the same cid gives true. basicInfo.getMnc() must not be null.
    int cid = basicInfo.getCid();
    if (!basicInfo.getMnc().equals("01") && !basicInfo.getMnc().equals("03")) {
      if (cid == 0 || cid == -1 || cid == 65535) {
        return false;
      }
    } else {
      if (cid == 0 || cid == -1) {
        return false;
      }
    }
    return true;
  }

  /**
   * 检查GSM基站号是否合法
   *
   * @param cid
   * @return
   * boolean
   */
  public static boolean checkGSMCellId(int cid) {
    // Same rule as the branch of checkCellId for MNCs other than "01" and "03".
    if (cid == 0 || cid == -1 || cid == 65535) {
      return false;
    }
    return true;
  }

  /**
   * 检查CDMA基站号是否合法
   *
   * @param cid
   * @return
   * boolean
   */
  public static boolean checkCDMACellId(int cid) {
    // Same rule as the "01"/"03" branch of checkCellId; 65535 counts as valid here.
    if (cid == 0 || cid == -1) {
      return false;
    }
    return true;
  }

  /**
   * 判断unicode字符串是否为空
   *
   * @param s String
   * @return
   * boolean
   */
  public static boolean isEmpty(String s) {
    // A string of only spaces counts as non-empty.
    if (s == null || "".equals(s)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 判断是否有SDcard存在
   *
   * @return boolean
   */
  public static boolean hasSdcard() {
    // Only the fully mounted state counts; a card mounted read-only gives false.
    if (android.os.Environment.getExternalStorageState().equals(
        android.os.Environment.MEDIA_MOUNTED)) {
      return true;
    }
    return false;
  }

  /**
   * 判断是否是OMS版本
   *
   * @return boolean
   */
  public static boolean isOMS() {
    // True when either fixed path exists; the second path is checked only when the first is
    // absent.
    File file = new File("/opl/etc/properties.xml");
    if (file.exists()) {
      return true;
    } else {
      file = new File("/opl/etc/product_properties.xml");
      if (file.exists()) {
        return true;
      }
    }

    return false;
  }

  /**
   * 获得手机IMEI
   *
   * @param context Context
   * @return 手机IMEI
   */
  public static String getIMEI(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    // A null or empty device id becomes "", so callers such as getLocReqServId always receive a
    // string.
    String deviceId = telephonyManager.getDeviceId(); // 取出IMEI
    if (isEmpty(deviceId)) {
      deviceId = "";
    }
    return deviceId;
  }

  /**
   * 获取IMSI
   *
   * @param context Context
   * @return IMSI，取不到时返回"000000000000000"
   */
  public static String getIMSI(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    // A null or empty subscriber id becomes fifteen zeros rather than null.
    String subscriberID = telephonyManager.getSubscriberId(); // 取出IMSI
    if (isEmpty(subscriberID)) {
      subscriberID = "000000000000000";
    }
    return subscriberID;
  }

  /**
   * 获取当前时间
   */
  public static long getCurrentTime() {
    return System.currentTimeMillis();
  }

  /**
   * 获取消耗时间
   */
  public static long getCostTime(long startTime) {
    // Negative when startTime lies in the future; the timeout checks below treat that as timed
    // out.
    return System.currentTimeMillis() - startTime;
  }

  /**
   * 解析接入点字符串
   *
   * @return -2 为null，-1 未识别，1 cmnet，2 cmwap，3 wifi
   */
  public static int getAPN(String apnName) {
    // The input is a '|'-separated list of key=value pairs; only a trimmed key equal to "apn" in
    // any case, with exactly one '=', is considered. A later recognised value overrides an earlier
    // one, but an unrecognised value leaves the previous result. E.g. "type=default|apn=CMWAP"
    // gives 2, "apn=cmnet|apn=other" gives 1, and "" gives -1.
    if (apnName == null) {
      return -2;
    }
    int ret = -1;
    String[] sets = apnName.split("\\|");
    for (String str : sets) {
      String[] tmpCon = str.split("=");
      tmpCon[0] = tmpCon[0].trim();
      if (tmpCon[0].toLowerCase().equals("apn") && tmpCon.length == 2) {
        tmpCon[1] = tmpCon[1].trim();
        if (tmpCon[1].equalsIgnoreCase("cmnet")) {
          ret = 1;
        } else if (tmpCon[1].equalsIgnoreCase("cmwap")) {
          ret = 2;
        } else if (tmpCon[1].equalsIgnoreCase("wifi")) {
          ret = 3;
        }
      }
    }
    return ret;
  }

  /**
   * 获取网络运营商
   *
   * @param context Context
   * @return String
   */
  public static String getMnc(Context context) {
    // The network operator string is MCC followed by MNC, and the last two characters are kept,
    // e.g. "46000" gives "00". Null or empty gives "00", and a one-character string is returned as
    // is.
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    String opertor = telManager.getNetworkOperator();
    if (isEmpty(opertor)) {
      opertor = "00";
    } else if (opertor.length() >= 2) {
      opertor = opertor.substring(opertor.length() - 2, opertor.length());
    }
    return opertor;
  }

  // 获取国家码
  public static String getMcc(Context context) {
    // Keeps the first three characters, e.g. "46000" gives "460"; null or empty gives "000".
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    String opertor = telManager.getNetworkOperator();
    if (isEmpty(opertor)) {
      opertor = "000";
    } else if (opertor.length() >= 2) {
      opertor = opertor.substring(0, 3);
    }
    return opertor;
  }

  /**
   * 获取手机基站信息 GsmCellLocation
   *
   * @param context Context
   * @return
   */
  public static GsmCellLocation getCellInfo(Context context) {
    // Only a GSM cell location is returned; a CDMA location, or none at all, yields null.
    GsmCellLocation gsmCellLocation = null;
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    // 位置
    CellLocation location = telManager.getCellLocation();
    if (location instanceof GsmCellLocation) {
      gsmCellLocation = (GsmCellLocation) location;
      return gsmCellLocation;
    }
    return null;
  }

  /**
   * 获取Lac
   *
   * @param context Context
   * @return int
   */
  public static int getLac(Context context) {
    // Returns 0 whenever there is no GSM cell location, which includes every CDMA cell.
    GsmCellLocation gsmCellLocation = getCellInfo(context);
    if (gsmCellLocation != null) {
      return gsmCellLocation.getLac();
    }
    return 0;
  }

  /**
   * CRE定位接口所需的基本参数
   *
   * @param context    Context
   * @param getWififlg 是否获取WLAN信息
   */
  public static LocBasicInfo getLocBasic(Context context, boolean getWififlg) {
    // GSM cells set type "g" with cid and lac; CDMA cells map base station id to cid, network id
    // to lac and system id to sid, with type "c". When the location is neither, the cell fields
    // keep whatever LocBasicInfo starts with.
    LocBasicInfo bInfo = new LocBasicInfo();
    CellLocation location = null;
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    // 位置
    location = telManager.getCellLocation();
    // The MNC is set before checkCellId runs, because its rule depends on it.
    bInfo.setMnc(getMnc(context));

    // 获取基站信息
    if (location instanceof GsmCellLocation) {
      bInfo.setNetworkType("g");
      bInfo.setCid(((GsmCellLocation) location).getCid());
      bInfo.setLac(((GsmCellLocation) location).getLac());
      bInfo.setCellrss(getCellRelex(context, "g"));

    } else if (location instanceof CdmaCellLocation) {
      bInfo.setNetworkType("c");
      bInfo.setCid(((CdmaCellLocation) location).getBaseStationId());
      bInfo.setLac(((CdmaCellLocation) location).getNetworkId());
      bInfo.setSid(((CdmaCellLocation) location).getSystemId());
      bInfo.setCellrss(getCellRelex(context, "c"));
    }

    // This only clears the cell flag and never sets it to true, so a valid cell leaves the flag at
    // its prior value.
    if (!checkCellId(bInfo)) {
      bInfo.setCellFlg(false);
    }

    if (getWififlg) {
      // 获取WLAN信息
      String liststr ;
      String macstr ="";
      int wifinums=0;

      // Passing bInfo.wifiList lets getWifiInfo clear that list and refill it with the same BSSIDs
      // it joins into the string, at most 15.
      ArrayList<String> wifiinfos = getWifiInfo(context, bInfo.wifiList);
      if (wifiinfos != null) {
      liststr = wifiinfos.get(0);// BSSID列表

        macstr = wifiinfos.get(1);// 信号强度列表
        // The third element is the number of networks actually used (at most 15), not the total
        // scanned.
        wifinums = Integer.valueOf(wifiinfos.get(2));
      } else {
        // When Wi-Fi is off or the scan is empty, identifier and matcher become "" and the count
        // stays 0.
        liststr = "";
      }

      bInfo.setWifiNum(wifinums);
      bInfo.setWlanIdentifier(liststr);// 所有wlan的Mac
      bInfo.setWlanMatcher(macstr);// 所有wlan的信号强度
    }
    return bInfo;
  }

  /**
   * 是否有wifi参数
   *
   * @param context Context
   * @return boolean
   */
  public static boolean getWifiFlag(Context context) {
    // startScan only requests a new scan; getScanResults returns the results the system already
    // holds, so this reports on the last completed scan.
    WifiManager wifiManager = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    if (wifiManager != null && wifiManager.isWifiEnabled()) {
      wifiManager.startScan();
      List<ScanResult> scanResults = wifiManager.getScanResults();
      if (scanResults != null && scanResults.size() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * 获得wifi信息（最多20个）
   *
   * @param context Context
   * @return BSSID列表、信号强度列表、扫描到的wifi总数
   */
  public static ArrayList<String> getWifiInfo(Context context) {
    // Returns null both when Wi-Fi is off and when there are no results. BSSIDs and levels are
    // joined with '+' in scan-result order, at most 20 of each.
    WifiManager wifiManager = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    if (wifiManager != null && wifiManager.isWifiEnabled()) {
      wifiManager.startScan();
      ArrayList<String> strs = null;
      StringBuffer wlanList = new StringBuffer();
      StringBuffer wlanList1 = new StringBuffer();

      List<ScanResult> scanResults = wifiManager.getScanResults();
      if (scanResults != null && scanResults.size() > 0) {
        int max;
        int wifinums = scanResults.size();
        // wifinums1 keeps the full count, e.g. 25 results give 20 joined entries but "25" as the
        // third element.
        int wifinums1 = scanResults.size();

        if (wifinums > 20) {
          max = 20;
        } else {
          max = wifinums;
        }

        for (int i = 0; i < max; i++) {
          // BSSID
          wlanList.append(scanResults.get(i).BSSID);
          wlanList.append("+");

          wlanList1.append(scanResults.get(i).level);
          wlanList1.append("+");
        }
        // Removes the '+' after the last entry; at least one entry exists here, so lastIndexOf
        // finds it.
        wlanList.deleteCharAt(wlanList.lastIndexOf("+"));
        wlanList1.deleteCharAt(wlanList1.lastIndexOf("+"));
        strs = new ArrayList<String>();
        strs.add(wlanList.toString());
        strs.add(wlanList1.toString());
        strs.add(String.valueOf(wifinums1));// 扫描到的全部wifi数量
      }
      return strs;
    }
    return null;
  }

  /**
   * 变化量结果
   *
   * @param listTmp
   * @param matchStateMaps
   * @return
   * boolean
   */
  public static boolean checkWIFIChange(List listTmp, HashMap matchStateMaps) {
    // Empty or missing data counts as a change. count is how many BSSIDs in listTmp are keys of
    // matchStateMaps, so size1 + size2 - 2*count is the number of networks in only one of the two
    // sets, with each duplicate in listTmp counted separately.
    if (listTmp == null || listTmp.size() == 0 || matchStateMaps.size() == 0) {
      return true;
    }
    int size1 = listTmp.size();
    int size2 = matchStateMaps.size();

    int count = 0;
    for (int i = 0; i < size1; i++) {
      String keyName = (String) listTmp.get(i);
      if (matchStateMaps.get(keyName) != null) {
        count++;
      }
    }

    // A change is reported when twice that difference reaches the map size. E.g. size1 = size2 =
    // 10: count 8 gives (20-16)*2 = 8 < 10, no change; count 7 gives 12 >= 10, change.
    return ((size1 + size2 - count * 2) * 2) >= size2;
  }

  /**
   * 获取基站强度
   *
   * @param context context
   * @return int
   */
  public static int getCellRelex(Context context, String type) {
    // The strength comes from the SignalStrengthListener singleton for the given type, "g" or "c"
    // as set by getLocBasic.
    return SignalStrengthListener.getInstance().getSignalStrength(type);
  }

  /**
   * 获取wifi强度
   *
   * @param context Context
   * @return int
   */
  public static int getWifiRelex(Context context) {
    WifiManager wifiManager = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    // 0 is returned when Wi-Fi is off or there is no connection info.
    int wifiRelex = 0;
    if (wifiManager != null && wifiManager.isWifiEnabled()) {
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      if (wifiInfo != null) {
        wifiRelex = wifiInfo.getRssi();
      }
    }
    return wifiRelex;
  }

  /**
   * 获得当前连接的wifi mac地址
   *
   * @param context Context
   * @return mac地址，或""
   */
  public static String getWifiMac(Context context) {
    WifiManager wifiManager = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    // Returns the BSSID of the connected access point, not the device's own MAC; "" when Wi-Fi is
    // off.
    String mac = "";
    if (wifiManager == null || !wifiManager.isWifiEnabled()) {
      return mac;
    }
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    if (wifiInfo != null) {
      mac = wifiInfo.getBSSID();
    }
    return mac;
  }

  /**
   * wifi状态
   *
   * @param context Context
   * @return boolean
   */
  public static boolean getWifiPowerStatus(Context context) {
    WifiManager wifiManager = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    // Reports only whether Wi-Fi is enabled, not whether it is connected.
    if (wifiManager != null && wifiManager.isWifiEnabled()) {
      return true;
    }
    return false;
  }
  
  /**
   * 获取全部的wifi信息 这个不改变参数
   *
   * @param context
   * @return BSSID到信号强度的映射，wifi关闭或无结果时为null
   */
  public static Map getAllWifiInfo(Context context) {
	  // No scan is started, so the results the system already holds are read. Each BSSID maps to
	  // its level as a string, and a repeated BSSID keeps the last level. Null when Wi-Fi is off
	  // or there are no results.
	  WifiManager wifiManager = (WifiManager) context
		        .getSystemService(Context.WIFI_SERVICE);
    Map map = null;
    if (!wifiManager.isWifiEnabled()) {
      return null;
    }

    map = new HashMap();
    List<ScanResult> list = wifiManager.getScanResults();
    int size = list.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        ScanResult scanRe = list.get(i);

        if (scanRe != null) {
          map.put(scanRe.BSSID, String.valueOf(scanRe.level));
        }
      }
      return map;
    } else {
      return null;
    }

  }

  
  /**
   * 获得wifi信息（最多15个），并将BSSID填入listTmp
   *
   * @param context
   * @param listTmp
   * 
   * @return BSSID列表、信号强度列表、取用的wifi数量
   */

  public static ArrayList getWifiInfo(Context context, List listTmp)
  {
	  // listTmp is emptied once Wi-Fi is found enabled, even if no results follow, but left
	  // untouched when Wi-Fi is off. The first 15 results are joined with '+', and their BSSIDs
	  // are added to listTmp in the same order.
	  WifiManager wifiManager = (WifiManager) context
		        .getSystemService(Context.WIFI_SERVICE);
    if (wifiManager != null && wifiManager.isWifiEnabled()) {
      wifiManager.startScan();

      int temp;
      ArrayList strs = null;

      StringBuffer wlanList = new StringBuffer();
      StringBuffer wlanlevelList = new StringBuffer();

      if (!listTmp.isEmpty()) {
        listTmp.clear();
      }

      List<ScanResult> scanResults = wifiManager.getScanResults();

      if (scanResults != null && (temp = scanResults.size()) > 0) {
        int max;
        if (temp > 15) {
          max = 15;
        } else {
          max = temp;
        }

        for (int i = 0; i < max; i++) {
          wlanList.append(scanResults.get(i).BSSID);
          listTmp.add(scanResults.get(i).BSSID);
          wlanList.append("+");
          wlanlevelList.append(scanResults.get(i).level);
          wlanlevelList.append("+");
        }

        wlanList.deleteCharAt(wlanList.lastIndexOf("+"));
        wlanlevelList.deleteCharAt(wlanlevelList.lastIndexOf("+"));

        strs = new ArrayList<String>();
        strs.add(wlanList.toString());
        strs.add(wlanlevelList.toString());
        // Unlike the one-argument overload, the count here is the capped number, e.g. 25 results
        // give "15".
        strs.add(String.valueOf(max));
      }
      return strs;
    }

    return null;
  }

  
  
  /**
   * Linear mapping dBm = 2*asu - 113, so asu 0 gives -113 and asu 31 gives -51.
   */
  public static int asu2Dbm(int asu) {
    return asu * 2 - 113;
  }

  /**
   * 基站号转换
   *
   * @param cid
   * @return
   * int
   */
  public static int transformCellId(int cid) {
    // Keeps only the low 16 bits when the hex form has more than four digits. E.g. 0x1A2B3C
    // (1715004) becomes "2b3c" = 11068, and -1 ("ffffffff") becomes 65535; values up to 0xFFFF are
    // returned unchanged.
    String strCid = Integer.toHexString(cid);
    if (strCid.length() > 4) {
      strCid = strCid.substring(strCid.length() - 4, strCid.length());
      return Integer.valueOf(strCid, 16).intValue();
    }

    return cid;
  }

  /**
   * 判断screen状态
   *
   * @param context context
   * @return boolean
   */
  public static boolean isScreenLocked(Context context) {
    KeyguardManager keyguardManager = (KeyguardManager) context
        .getSystemService(Context.KEYGUARD_SERVICE);
    // True while the keyguard restricts input, i.e. while the lock screen is shown.
    return keyguardManager.inKeyguardRestrictedInputMode();
  }

  /**
   * 获取日期 格式化
   *
   * @return String
   */
  public static String getDateStr() {
    // The zone is fixed at GMT+8 whatever the device setting; the result is 17 digits, year
    // through milliseconds, with no separators.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    df.setTimeZone(calendar.getTimeZone());
    String dateStr = df.format(calendar.getTime());
    return dateStr;
  }

  /**
   * 获取日期 格式化
   *
   * @return String
   */
  public static String getDateString() {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    // Same fixed zone; 15 characters, with a dash between date and time and no milliseconds.
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
    df.setTimeZone(calendar.getTimeZone());
    String dateStr = df.format(calendar.getTime());
    return dateStr;
  }

  /**
   * CRE的接口请求服务ID，App-Run-ID
   *
   * @param idStr, dateStr, appCode
   * @return String
   */
  public static String getLocReqServId(Context context, String idStr,
      String dateStr, int appCode) {
    // Builds idStr-IMEI-dateStr-appCode-timestamp-random, where dateStr comes from the caller and
    // the timestamp is taken now by getDateStr. An empty IMEI yields two dashes in a row.
    String imeiStr = getIMEI(context);
    String tDateStr = getDateStr();
    // Truncating Math.random()*100000 gives 0 to 99999; the loop left-pads to five digits, e.g. 42
    // becomes "00042".
    String rndStr = String.valueOf((int) (Math.random() * 100000d));
    if (rndStr.length() < 5) {
      int diff = 5 - rndStr.length();
      StringBuffer tmpBuf = new StringBuffer(5);
      for (int i = 0; i < diff; i++) {
        tmpBuf.append("0");
      }
      rndStr = tmpBuf.append(rndStr).toString();
    }
    StringBuffer sb = new StringBuffer();
    sb.append(idStr);
    sb.append("-");
    sb.append(imeiStr);
    sb.append("-");
    sb.append(dateStr);
    sb.append("-");
    sb.append(appCode);
    sb.append("-");
    sb.append(tDateStr);
    sb.append("-");
    sb.append(rndStr);
    return sb.toString();
  }

  /**
   * 判断时间是否超时
   *
   * @param startTime
   * @return boolean
   */
  public static boolean getPositionTimeOutFlg(long startTime) {
    // The limit is 15 seconds, and zero or negative elapsed time also counts as timed out. E.g.
    // 15000 ms elapsed gives true, 14999 gives false.
    boolean timeOut = false;
    long costTime = getCostTime(startTime);
    if (costTime <= 0 || costTime >= 15 * 1000) {
      timeOut = true;
    }
    return timeOut;
  }

  /**
   * 判断时间是否超时
   *
   * @param startTime
   * @return boolean
   */
  public static boolean getUploadTimeOutFlg(long startTime) {
    // Same 15-second rule as getPositionTimeOutFlg.
    boolean timeOut = false;
    long costTime = getCostTime(startTime);
    if (costTime <= 0 || costTime >= 15 * 1000) {
      timeOut = true;
    }
    return timeOut;
  }


  /**
   * 获取邻区基站信息，以+分隔
   *
   * @return String
   */
  public static String getNeighboringCellInfoForClient(Context context) {
    // Each neighbour becomes "lac,cid,dBm", with RSSI converted by asu2Dbm, and entries are joined
    // with '+'. Null when the list is null or empty.
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    List<NeighboringCellInfo> infoList = telManager.getNeighboringCellInfo();
    if (infoList == null || infoList.size() == 0) {
      return null;
    } else {
      StringBuffer sb = new StringBuffer();
      for (NeighboringCellInfo info : infoList) {
        // LAC，CID，RSSI(dBm)
        sb.append(info.getLac());
        sb.append(",");
        sb.append(info.getCid());
        sb.append(",");
        sb.append(asu2Dbm(info.getRssi()));
        sb.append("+");
      }
      // Strips the separator appended after the last entry.
      if (sb.lastIndexOf("+") == sb.length() - 1) {
        sb.deleteCharAt(sb.length() - 1);
      }
      return sb.toString();
    }
  }

  /**
   * 根据抓取gps，wifi连接基站的类型得到不同收集到的值组成的bean
   * @return
   */
  public static PluckDataBean  pluckData(Context context){
      // A bean is returned only when GPS is on, a location is available, the cut position differs
      // from the one in gpsLoc, and there is Wi-Fi data or a cell id passing checkGSMCellId;
      // otherwise null. checkGSMCellId is applied on CDMA too, so 65535 is rejected there as well.
      String lat = "0.0";
      String lon = "0.0";
      PluckDataBean pdb = null;
      if(GpsDataPlucker.getInstance(context).getGPSPowerStatus()){
    	  // GPS已打开时获取当前位置，位置未变化则不采集
    	  Location location = GpsDataPlucker.getInstance(context).getLocation();
          if (null != location) {
              lat = cutGPS(String.valueOf(location.getLatitude()));
              lon = cutGPS(String.valueOf(location.getLongitude()));
              // The comparison uses cutGPS strings, so moves smaller than that cut count as the
              // same position.
              if (gpsLoc.getLat() != null && gpsLoc.getLat().equals(lat)&&
                  (gpsLoc.getLon() != null && gpsLoc.getLon().equals(lon))){
                return pdb;
              }
              // gpsLoc is updated before the Wi-Fi and cell check, so a position that yields no
              // bean is still remembered and the same reading next time returns null early.
              gpsLoc.setLat(lat);
              gpsLoc.setLon(lon);
              // getLocBasic is called with false, so no scan is requested there; Wi-Fi data comes
              // from the results getWifiInfoForPlucker reads.
              LocBasicInfo locationInfo = LocationUtil.getLocBasic(context, false);	// 返回点基站信息对象
              ArrayList pluckwifi = LocationUtil.getWifiInfoForPlucker(context);
              if((pluckwifi != null && pluckwifi.size() > 0) || checkGSMCellId(locationInfo.getCid())){
                  pdb = new PluckDataBean();
                  if(pluckwifi != null){
                	  // The four Wi-Fi fields follow the element order of getWifiInfoForPlucker:
                	  // BSSIDs, levels, SSIDs, encryption flags.
                	  pdb.setWifiMac((String)pluckwifi.get(0));
                	  pdb.setWifiRelex((String)pluckwifi.get(1));
                	  pdb.setWifiSSID((String)pluckwifi.get(2));
                	  pdb.setWifiCAPA((String)pluckwifi.get(3));
                  }

                  String neibourCellInfo = getNeighboringCellInfo(context);
                  if(neibourCellInfo != null){
                	  pdb.setNeighboringCellInfo(neibourCellInfo);
                  }
                  pdb.setLat(lat);
                  pdb.setLon(lon);
                  pdb.setNetworkType(locationInfo.getNetworkType());
                  pdb.setCellId(locationInfo.getCid());
                  pdb.setCellRelex(locationInfo.getCellrss());
                  pdb.setSid(locationInfo.getSid());
                  pdb.setImei(LocationUtil.getIMEI(context));
                  pdb.setImsi(LocationUtil.getIMSI(context));
                  pdb.setLac(locationInfo.getLac());
                  pdb.setMcc(LocationUtil.getMcc(context));
                  pdb.setMnc(LocationUtil.getMnc(context));
                  pdb.setUserAgent(LocationUtil.getPhoneName());
                  pdb.setTime(LocationUtil.getDateString());
              }
          }
      }
      return pdb;
  }
  

  /**
   * 采集用的wifi信息（最多20个）
   * @param context
   * @return BSSID列表、信号强度列表、SSID列表、是否加密列表，均以|分隔
   */
  public static ArrayList getWifiInfoForPlucker(Context context)
  {
	  // Reads the results the system already holds without starting a scan and returns four
	  // '|'-joined strings for the first 20 results in scan order; null when Wi-Fi is off or there
	  // are no results.
	  WifiManager wifiManager = (WifiManager) context
		        .getSystemService(Context.WIFI_SERVICE);
    if (wifiManager != null && wifiManager.isWifiEnabled()) {

      int temp;
      ArrayList strs = null;

      StringBuffer wlanCapa = new StringBuffer(); // 是否加密

      StringBuffer wlanList = new StringBuffer();
      StringBuffer wlanlevelList = new StringBuffer();
      StringBuffer wlanSsidlist = new StringBuffer();

      List<ScanResult> scanResults = wifiManager.getScanResults();

      if (scanResults != null && (temp = scanResults.size()) > 0) {
        int max;

        if (temp > 20)
        {
          max = 20;
        } else {
          max = temp;
        }

        for (int i = 0; i < max; i++) {
          wlanList.append(scanResults.get(i).BSSID);
          wlanList.append("|");
          wlanlevelList.append(scanResults.get(i).level);
          wlanlevelList.append("|");
          wlanSsidlist.append(scanResults.get(i).SSID);
          wlanSsidlist.append("|");
          // Only an empty capabilities string gives "0"; anything else gives "1", including a
          // value such as "[ESS]".
          wlanCapa.append(scanResults.get(i).capabilities.equals("") ? "0" : "1"); // 是否加密
          wlanCapa.append("|");
        }

        wlanList.deleteCharAt(wlanList.lastIndexOf("|"));
        wlanlevelList.deleteCharAt(wlanlevelList.lastIndexOf("|"));
        wlanSsidlist.deleteCharAt(wlanSsidlist.lastIndexOf("|"));
        wlanCapa.deleteCharAt(wlanCapa.lastIndexOf("|"));

        strs = new ArrayList<String>();
        strs.add(wlanList.toString());
        strs.add(wlanlevelList.toString());
        strs.add(wlanSsidlist.toString());
        strs.add(wlanCapa.toString());
        return strs;
      }
    }

    return null;
  }

  /**
   * 邻区基站信息，以|分隔
   * @return
   */
  public static String getNeighboringCellInfo(Context context) {
    // Same as getNeighboringCellInfoForClient but joined with '|', the separator
    // getWifiInfoForPlucker uses for the same bean.
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    List<NeighboringCellInfo> infoList = telManager.getNeighboringCellInfo();
    if (infoList == null || infoList.size() == 0) {
      return null;
    } else {
      StringBuffer sb = new StringBuffer();
      for (NeighboringCellInfo info : infoList) {
        // LAC，CID，RSSI(dBm)
        sb.append(info.getLac());
        sb.append(",");
        sb.append(info.getCid());
        sb.append(",");
        sb.append(asu2Dbm(info.getRssi()));
        sb.append("|");
      }
      if (sb.lastIndexOf("|") == sb.length() - 1) {
        sb.deleteCharAt(sb.length() - 1);
      }
      return sb.toString();
    }
  }

	/**
	 * 获取手机名 String
	 * 
	 * @return
	 */
	public static String getPhoneName() {
		// Joined as BRAND/PRODUCT; pluckData stores it as the bean's user agent.
		return Build.BRAND + "/" + Build.PRODUCT;
	}

	/**
	 * 将字符串转化成 Document
	 * 
	 * @param text
	 * @return Document
	 */
	public static Document str2Xml(String text) throws IOException,
			ParserConfigurationException, SAXException {
		// Null or empty text is rejected with IllegalArgumentException before parsing; malformed
		// XML surfaces as SAXException.
		if (isEmpty(text)) {
			throw new IllegalArgumentException();
		}
		StringReader xmlReader = new StringReader(text);
		InputSource xmlSource = new InputSource(xmlReader);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		// 不加载外部实体
		db.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity or DTD reference is answered with empty input, so parsing
				// never reads the referenced resource.
				return new InputSource(new StringReader(""));
			}
		});
		Document d = db.parse(xmlSource);
		return d;
	}

	/**
	 * 获得指定文件的MD5串
	 */
	public static String getMD5(File file) {
		// Returns the file's MD5 as 32 lowercase hex characters via asHex, reading 1024-byte
		// chunks; a directory gives null, and any exception, such as a missing file, is logged and
		// also gives null.
		String result = null;
		if (!file.isDirectory()) {
			MessageDigest digest = null;
			byte[] buffer = new byte[1024];
			int len = 0;
			try {
				digest = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);
				// read may return fewer than 1024 bytes, so only len bytes go into the digest.
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				Log.e("MD5Tool.getMD5", e.getMessage());
				return null;
			}

			result = asHex(digest.digest());
		}
		return result;
	}

  // 不声明受检异常地重新抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site and the cast to a type variable is
    // erased, so any Throwable, checked or not, is thrown as is. The method never returns; its
    // return type only lets callers write throw rethrowUnchecked(t) so the compiler sees the
    // branch end.
    throw (T) thrown;
  }
}
