/*
 * Holds constants shared by the login and location code: error message texts, numeric result
 * codes, Bundle keys, Hashtable keys, request-body separators, sentinel values for missing cell
 * data, and APN, network and log type codes. As interface fields, all are implicitly public,
 * static and final, so classes in this package refer to them through Constants. The request
 * builder relies on SEPARATOR, SEPARATORA, SEPARATORB, SERVICETYPE_FPP and ERR_CELLINFO; the
 * message manager relies on the STR_ and HASHTAB_ keys and the REQ_ codes.
 */
package com.android.cmcc.Login;

/**
 * 常量接口
 * 
 * 
 */
public interface Constants {
	// 错误码列表
	/**
	 * 服务器忙
	 */
	static final String ERROR_601 = "Failed";
	/**
	 * 签购失败
	 */
	static final String ERROR_602 = "Payment Required";
	/**
	 * 账号被禁
	 */
	static final String ERROR_603 = "Forbidden";
	/**
	 * 后台异常
	 */
	static final String ERROR_604 = "Bad Gateway";
	/**
	 * 超出负载
	 */
	static final String ERROR_605 = "Overflow";
	/**
	 * 未获取到手机号
	 */
	static final String ERROR_606 = "NO MSISDN";
	/**
	 * 未使用GPS定位
	 */
	static final String ERROR_607 = "Location Mode";
	/**
	 * 协议解析错误
	 */
	static final String ERROR_608 = "Protocol Parse";
	/**
	 * 请求参数错误
	 */
	static final String ERROR_609 = "Parameter Input Error";
	/**
	 * 位置服务的电源已经关闭
	 */
	static final String ERROR_610 = "Location Service Power is Off";
	/**
	 * 未查询到正确位置
	 */
	static final String ERROR_611 = "NoResult";
	/**
	 * GPS电源已经关闭
	 */
	static final String ERROR_701 = "GPS Power is Off";
	/**
	 * 基站信息错误
	 */
	static final String ERROR_702 = "Invalid cellInfo";
	/**
	 * 终端加密异常
	 */
	static final String ERROR_703 = "Encrypt Exception";
	/**
	 * 终端网络异常
	 */
	static final String ERROR_704 = "NetWork is unavailable";
	/**
	 * APN错误
	 */
	static final String ERROR_705 = "apn is not cmwap";
	/**
	 * http连接异常
	 */
	static final String ERROR_706 = "Http Connection Exception";
	/**
	 * http连接断开异常
	 */
	static final String ERROR_707 = "Http Connection disconnect Exception";
	/**
	 * socket超时异常
	 */
	static final String ERROR_708 = "Http Connection is time out";
	/**
	 * APN错误
	 */
	static final String ERROR_710 = "APN Error";

	// 协议版本号
	/**
	 * 通讯版本
	 */
	static final String protocolVersion = "1.0";
	/**
	 * 激活ID
	 */
	static final String activeID = "YOUR_ACTIVE_ID";
	/**
	 * 密钥
	 */
	static final String rawKey = "YOUR_RAW_KEY";
	/**
	 * 版本
	 */
	static final String jarVersion = "V2.6.1";

	// 其它字段
	/**
	 * HTTP请求头部的一些信息
	 */
	static final String X_SERVICE_Type = "1111/1.0";
	/**
	 * 错误码
	 */
	static final String HASHTAB_CODE = "errCode";
	/**
	 * 定位结果字符串
	 */
	static final String HASHTAB_BODY = "Body";
	/**
	 * 初始化值
	 */
	static final int InitializeValue = -1;
	/**
	 * 服务ID
	 */
	static final String SERVID = "0001";
	/**
	 * gps精度默认值
	 */
	static final int ERRRANGE_GPS_DEFAULT = 10;
	/**
	 * fpp精度默认值
	 */
	static final int ERRRANGE_FPP_DEFAULT = 500;
	/**
	 * FPP返回的错误码
	 */
	/**
	 * 成功
	 */
	static final String FPP_RSP_CODE_100 = "100";
	
	/**
	 * 无结果
	 */
	static final String FPP_RSP_CODE_101 = "101";
	/**
	 * 内部错误
	 */
	static final String FPP_RSP_CODE_102 = "102";
	/**
	 * 超时
	 */
	static final String FPP_RSP_CODE_103 = "103";
	/**
	 * 参数错误
	 */
	static final String FPP_RSP_CODE_104 = "104";
	/**
	 * 登陆失败
	 */
	static final String FPP_RSP_CODE_105 = "105";
	/**
	 * Log错误码
	 */
	/**
	 * 上传成功(但是服务器本身处理错误)
	 */
	static final String LOG_RSP_CODE_200 = "200";
	/**
	 * 定位结果分隔符
	 */
	final static String SEPARATOR = "\r\n";
	
	/**
	 * Read from the system property when the interface is initialized, so it depends on the
	 * platform, unlike the fixed "\r\n" of SEPARATOR.
	 */
	final static String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * 分隔符A
	 */
	final static String SEPARATORA = "|";
	/**
	 * 分隔符B
	 */
	final static String SEPARATORB = "=";
	/**
	 * 分隔符C
	 */
	final static String SEPARATORC = ",";
	/**
	 * 精度在数据中的表样
	 */
	final static String LEFT_PARENTHESIS = "[";
	/**
	 * Pairs with LEFT_PARENTHESIS above.
	 */
	final static String RIGHT_PARENTHESIS = "]";
	
	/**
	 * 联通MNC
	 */
	final static String UNICOM_MNC = "01";
	
	/**
	 * Lowercase platform labels kept as plain strings.
	 */
	final static String OS_ANDROID = "android";
	final static String OS_OMS = "oms";
	/**
	 * CDMAMNC
	 */
	final static String CDMA_MNC = "03";
	
	/**
	 * Shares the value "01" with UNICOM_MNC, so the two cannot be told apart by value.
	 */
	final static String SPID = "01";
	
	/**
	 * All-zero operator codes, grouped with the other ERR_ markers.
	 */
	final static String ERR_MNC = "00";
	final static String ERR_MCC = "000";
	/**
	 * SetClientInfo matches this as a substring of LocBasicInfo text; because it is a prefix of
	 * ERR_CELLINFO1 and ERR_CELLINFO2, text containing either of those also matches.
	 */
	final static String ERR_CELLINFO = "Lac=0|CellId=0";
	
	final static String ERR_CELLINFO1 = "Lac=0|CellId=0|CellRss=0|";
	final static String ERR_CELLINFO2 = "Lac=0|CellId=0|SID=0|CellRss=0|";
	
	/**
	 * Fifteen zeros, the full length of an IMSI.
	 */
	final static String ERR_IMSI = "000000000000000";
	
	
	/**
	 * Success is 0 and failure is -1.
	 */
	final static int C_POS_SUC = 0;
	final static int C_POS_FAILED = -1;
	
	/**
	 * One-letter request tags, alongside "D" and "L" below.
	 */
	final static String REQ_LOC_CLIENTID = "U";
	final static String REQ_LOC_SERVID = "S";
	/**
	 * 文件上传
	 */
	final static String REQ_LOC_DATA_UPLOAD = "D";
	/**
	 * 日志上传
	 */
	final static String REQ_LOC_LOG_UPLOAD = "L";
	/**
	 * 记录数达到20条上传
	 */
	final static int PLUCKER_UPLOAD = 20;
	/**
	 * 记录储存的最大数为500条
	 */
	final static int PLUCKER_SAVEMAX = 500;
	/**
	 * 上传时间间隔为20秒
	 */
	final static int PLUCKER_INTERVAL = 20 * 1000;
	
	/**
	 * Bundle keys read by getLocParamFromMsg; a sender must use exactly these strings.
	 */
	final static String STR_SERVICEID = "serviceId";
	final static String STR_LOCTYPE = "locType";
	final static String STR_RESERVE = "reserve";
	
	/**
	 * 请求结果编码
	 */
	static final int REQ_C_OK = 0;
	
	/**
	 * Not the success code of the request path: SetClientInfo and getLocReqStr report success as
	 * REQ_C_OK (0).
	 */
	static final int REQ_OK = 200;
	/**
	 * Several codes share their number with an ERROR_ text above, e.g. 702 with ERROR_702 and 706
	 * with ERROR_706.
	 */
	static final int REQ_LOCATIONFAILED = 601;
	static final int REQ_ConnectException = 706;
	static final int REQ_ConnectOverException = 707;
	static final int REQ_SocketTimeoutException = 708;
	static final int REQ_NetWorkError = 704;
	static final int REQ_ApnError = 710;
	static final int REQ_CellInfoError = 702;
	/**
	 * The codes 715 to 717 have no matching ERROR_ text; getLocReqStr returns 715 when encoding or
	 * encryption produces no body.
	 */
	static final int REQ_InternalException1 = 715;
	static final int REQ_InternalException2 = 716;
	static final int REQ_InternalException3 = 717;
	/**
	 * Sent as arg1 of a what=50 reply and returned by getLocParamFromMsg when OMS mode gets no
	 * reserve.
	 */
	static final int REQ_LocParamError = 713;
	static final int REQ_UserDisAgree = 712;
	static final int REQ_DialogPopFailed = 718;
	static final int REQ_DialogUnInit = 711;
	static final int REQ_LocServiceStartFailed = 719;
	static final int REQ_ListenerIsNull = 714;
	/**
	 * Dialog states: 0 disagree, 1 agree, -1 not yet initialized.
	 */
	static final int DIALOG_DISAGREE = 0;
	static final int DIALOG_AGREE = 1;
	static final int DIALOG_UNINIT = -1;
	static final int REQ_LBMP_612 = 612;
	/**
	 * FPP返回的告警码
	 */
	static final int REQ_FPP_105 = 105;
	/**
	 * REQ_FPP_105 has the same number as the string FPP_RSP_CODE_105, in int form.
	 */
	static final int REQ_FPP_106 = 106;
	/**
	 * DB_ERROR and FIRST_LOC_ERRCODE are both -1, so the value alone does not tell them apart.
	 */
	static final int DB_ERROR = -1;
	static final int RESERVE_ERROR = -2;
	static final int FIRST_LOC_ERRCODE = -1;
	/**
	 * getLocParamFromMsg copies locType from the Bundle without checking it against these values.
	 */
	final static String LOCTYPE_POINT = "1"; // 获取定位坐标点
	final static String LOCTYPE_POSITION = "3"; // 获取定位地址
	final static String LOCTYPE_POI = "4"; // 获取定位地址和兴趣点
	/**
	 * 定位方式为连续定位
	 */
	final static String LOCTYPE_CODE = "2";
	/**
	 * 服务类型 0:RESTful方式，1GPC-CPack方式,2为FPP
	 */
	final static String SERVICETYPE_FPP = "2";
	/**
	 * 网络类型 GSM:g CDMA:c
	 */
	final static String NETWORKTYPE_GSM = "g";
	/**
	 * Network types are single letters, "g" for GSM and "c" for CDMA.
	 */
	final static String NETWORKTYPE_CDMA = "c";
	/**
	 * 自学习服务的名称
	 */
	final static String LCOP_SELFLEARN_SERVICE = "LcopForFppStudyService";
	
	/**
	 * 日志上传服务的名称
	 */
	final static String LCOP_LOGRECS_SERVICE = "LcopForFppLogService";
	
	/**
	 * APN类型 CMNET 能够免流量的CMNET
	 */
	static final int APN_CMNET = 1;
	/**
	 * APN类型 CMWAP 能够免流量的CMWAP
	 */
	static final int APN_CMWAP = 2;
	/**
	 * APN类型 WIFI
	 */
	static final int APN_WIFI = 3;

	/**
	 * APN类型 CTWAP 能够免流量的电信CTWAP
	 */
	static final int APN_CTWAP = 4;
	/**
	 * APN类型 CTNET 能够免流量的电信CTNET
	 */
	static final int APN_CTNET = 5;
	/**
	 * APN类型 3GNET 能够免流量的3GNET
	 */
	static final int APN_3GNET = 6;
	/**
	 * APN类型 3GWAP 能够免流量的3GWAP
	 */
	static final int APN_3GWAP = 7;
	/**
	 * APN类型 UNINET 能够免流量的UNINET
	 */
	static final int APN_UNINET = 8;
	/**
	 * APN类型 UNIWAP 能够免流量的UNIWAP
	 */
	static final int APN_UNIWAP = 9;
	/**
	 * APN codes run from 1 to 9, with -1 as the error value.
	 */
	static final int APN_ERROR = -1;
	// log部分
	
	final static int LOG_SAVEMAX = 10000;
	
	/**
	 * Log source codes, 1 and 2.
	 */
	final static int LOG_CLIENT = 1;
	
	final static int LOG_SERV = 2;
	/**
	 * HTTP内容编码格式，上传压缩包
	 */
	final static String HTTP_CONTENT_TYPE_ZIP = "application/zip";
	
	
	/**
	 * Network names kept in upper case, as written in the constants.
	 */
	final static String NETWORK_WIFI = "WIFI";
	final static String NETWORK_MOBILE = "MOBILE";
	final static String PROVIDER = "cmcc";

	// 定位结果来源
	static final int POSTYPE_GPS = 1;
	/**
	 * Result sources, 1 and 2.
	 */
	static final int POSTYPE_SERV = 2;

}
