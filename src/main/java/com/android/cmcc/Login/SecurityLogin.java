/*
 * Binds to a remote location service through Messengers and turns its replies into a single shared
 * location result that is handed to the registered listener. The caller first sets the parameters
 * and the listener, then calls start(), which binds; the connection callback sends the parameters
 * with code 10. When locCapability() finds a cached GPS fix and the location type is "1", it
 * answers at once. Otherwise it sends code 20, and the reply comes back through ClientHandler as
 * code 51 or 52 into the two getCmccLocationFrom methods. Those methods fill the shared object,
 * notify the listener and write a log entry timed from the request. pause(), restart() and stop()
 * switch the device listeners and the binding on and off.
 */
package com.android.cmcc.Login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.android.cmcc.bean.CmccLocation;
import com.android.cmcc.bean.LocBasicInfo;
import com.android.cmcc.bean.LocationParam;
import com.android.cmcc.bean.LogInfoBean;
import com.android.cmcc.bean.OffSetCoordBean;
import com.android.cmcc.listener.CmccLocationListener;

import java.util.Hashtable;

public class SecurityLogin
{
	/**
	 * ClientHandler matches these reply codes as the literals 50, 51 and 52, so changing a value
	 * here does not change the dispatch.
	 */
	private static final int C_SETPARAM_RESP = 50;
	private static final int C_REQ_LOC = 51;
	private static final int C_IMMEREQ_LOC = 52;
	
	/**
	 * This flag is static, so it is shared by every instance and rewritten by each constructor.
	 * When it is true, start() also checks the APN taken from the reserve string.
	 */
	private static boolean isOMS = false;
	LocationParam locParam = new LocationParam();
	/**
	 * The value is -1 until start() runs and 0 after a successful start; otherwise it holds the
	 * error code that start() or setLocationParam() stored. locCapability() returns the error code
	 * to the caller.
	 */
	private int initErr = -1;	
	/**
	 * One object is reused for every result, so the listener receives the same instance each time,
	 * with whatever fields the last parser set.
	 */
	private CmccLocation cmccLocation = new CmccLocation();		
	private CmccLocationListener listener = null;
		
	/**
	 * This holds the result of bindService, so it can be true before the connection callback has
	 * run. It is cleared on disconnect or unbind.
	 */
	boolean isBind = false;	
	
	private ClientHandler clientHandler = new ClientHandler(this);
	
	Messenger serviceMess=null;
	/**
	 * Every outgoing message carries this as replyTo, which is how the service's replies reach
	 * ClientHandler.
	 */
	final Messenger clientMess = new Messenger(clientHandler);
	
	private boolean isStart = false;//service already start
	private boolean isPause = false;//location updates paused
	
	private LogInfoBean logInfoBean = new LogInfoBean();
	private LogHandler log = null;
	private long startTime = 0;
	
	/**
	 * This is true from the moment a changed parameter set is sent with code 11 until reply 50
	 * clears it. While it is true, location requests are held in the retry thread instead of being
	 * sent.
	 */
	boolean isSetParam = false;
	
	private ServiceConnection locServiceConnection = new ServiceConnection()
	{
		// Connecting sends the current parameters at once with code 10, so any change made before
		// the connection existed still reaches the service.
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			serviceMess = new Messenger(service);		
			if(locParam != null && serviceMess != null)
			{		
				try
				{
					Message msg = Message.obtain();
					msg.replyTo = clientMess;
					msg.what = 10;
					msg.setData(setLocBundle());
					serviceMess.send(msg);
				}
				catch (RemoteException e)
				{
					Log.e("ServiceConnection.onServiceConnected", e.toString());
				}
			}
		}

		public void onServiceDisconnected(ComponentName className)
		{
			// After a disconnect, locCapability() returns 719 because isBind is false, until
			// start() binds again.
			serviceMess = null;	
			isBind = false;
		}
	};
	
	/**
	 * The body is parsed as lines split on CRLF, each line in the form name:value, with names
	 * matched ignoring case. For example, "x:116.3\r\ny:39.9" sets longitude 116.3 and latitude
	 * 39.9. Address fields are stored only when the location type is "2".
	 */
	private void ProcessStr(String str)
	{
		if(str != null)
		{
			String line[] = str.split("\r\n");
			for(int i=0;i<line.length;i++)
			{
				String item[] = line[i].split(":");
				// A value that itself contains ':' splits into more than two parts, so its line is
				// skipped.
				if(2 == item.length)
				{		
					String name = item[0];
					String value = item[1];
					if(0 == name.compareToIgnoreCase("x"))
					{
						cmccLocation.setLongitude(Double.valueOf(value));
					}
					else if(0 == name.compareToIgnoreCase("y"))
					{
						cmccLocation.setLatitude(Double.valueOf(value));
					}
					else if(0 == name.compareToIgnoreCase("Code"))
					{
						if(locParam.getLocType().equals("2"))
							cmccLocation.setCode(value);
					}
					else if(0 == name.compareToIgnoreCase("CountrySubdivision"))
					{
						if(locParam.getLocType().equals("2"))
							cmccLocation.setCountrySubdivision(value);
					}
					else if(0 == name.compareToIgnoreCase("Municipality"))
					{					
						if(locParam.getLocType().equals("2"))
							cmccLocation.setMunicipality(value);
					}
					else if(0 == name.compareToIgnoreCase("MunicipalitySubdivision"))
					{
						if(locParam.getLocType().equals("2"))
							cmccLocation.setMunicipalitySubdivision(value);
					}
					else if(0 == name.compareToIgnoreCase("Reserve"))
					{
						// The Reserve value is a list of key=value pairs, and ErrRange is read
						// from it. When the key is absent the range defaults to 500. A decimal
						// value is truncated, so "35.7" becomes 35.
						String err = getReserveInfo(value,"ErrRange");
							if(validateParamIsNull(err))
							{
								cmccLocation.setErrRange(500);
							}
							else
							{
								int index = err.indexOf('.');
								if(index > 0)
									err = err.substring(0, index);
								cmccLocation.setErrRange(Integer.valueOf(err));	
							}
					}
				}
			}
		}
	}
	
	public SecurityLogin(Context context)
	{
		// The context is required because binding, GPS access and logging all go through it.
		if(context == null)
		{
			throw new IllegalArgumentException();
		}
		this.context = context;
		isOMS = LocationUtil.isOMS();
	}
	
	private void doBindService()
	{
		// GPS collection is initialised before binding so that a cached fix can exist by the time
		// locCapability() runs.
		GpsDataPlucker.getInstance(context).init();
		// The Intent is built with the service id, so the parameter value chooses which service is
		// bound; BIND_AUTO_CREATE creates that service if it is not already running.
		Intent intent = new Intent(locParam.getServiceId());		
		isBind = context.bindService(intent,locServiceConnection, Context.BIND_AUTO_CREATE);	
	}

	private void doUnBindService()
	{
		// pause() has already removed the GPS and signal-strength listeners, so they are removed
		// here only when not paused.
		if(!isPause)
		{
			GpsDataPlucker.getInstance(context).removeListener();
			SignalStrengthListener.getInstance().removeListener();
		}
		// Unbinding is done only when bound, because Android throws IllegalArgumentException when
		// a connection that was never registered is unbound.
		if(isBind)
		{
			context.unbindService(locServiceConnection);
			isBind = false;
		}
		serviceMess = null;
	}
	
	/**
	 * This handles reply 52 and picks the parser by location type: "1" reads a point, anything
	 * else reads a code. It writes the log entry after every bundle, whatever the parser
	 * delivered.
	 */
	final void getCmccLocationFromImmeMess(Message msg)
	{
		if(cmccLocation == null)
		{
			cmccLocation = new CmccLocation();
		}
		Bundle bundle = msg.getData();
		if(bundle != null)
		{	
			if(locParam.getLocType().equals("1"))
			{
				getPointFromImmeBundle(bundle);
			}
			else
			{
				getCodeFromImmeBundle(bundle);
			}
			String srid = bundle.getString("srid");
			setLogInfo(srid);	
			saveLogInfo(startTime);
		}
		else
		{
			// When the reply has no bundle, the listener gets error 719 and the request is still
			// logged with an empty srid.
			cmccLocation.setErrorCode(719);
			listener.onReceiveLocation(cmccLocation);
			setLogInfo(null);
			saveLogInfo(startTime);
		}	
	}
	
	/**
	 * This handles reply 51. The parser returns 0 only after it has handled an accepted response;
	 * for example, a posType of 3 makes it send code 21 back and return -1. A log entry is written
	 * only when the flag is 0.
	 */
	final void getCmccLocationFromMess(Message msg)
	{
		if(cmccLocation == null)
		{
			cmccLocation = new CmccLocation();
		}
		Bundle bundle = msg.getData();
		if(bundle != null)
		{		
			int flag = -1;
			if(locParam.getLocType().equals("1"))
			{
				flag = getPointFromBundle(bundle);
			}
			else
			{
				flag = getCodeFromBundle(bundle);		
			}
			if(flag == 0)
			{
				String srid = bundle.getString("srid");
				setLogInfo(srid);	
				saveLogInfo(startTime);
			}
		}
		else
		{
			cmccLocation.setErrorCode(719);
			listener.onReceiveLocation(cmccLocation);	
			setLogInfo(null);
			saveLogInfo(startTime);
		}	
	}
	
	/**
	 * Only posType 2 with errCode 200, 106 or 612 is decoded. The decrypted table is expected to
	 * hold errorCode and body: "1" reports 717, and "0" parses the body. Any other posType or
	 * errCode sends code 21 and returns -1.
	 */
	private int getCodeFromBundle(Bundle bundle)
	{
	    int flag = -1;
		int posType = bundle.getInt("posType");
		// The cached fix is read before any checks. When it exists, its coordinates replace those
		// parsed from the body and the error range becomes 10.
		Location loc = GpsDataPlucker.getInstance(context).getLocation();
		if(posType == 2)
		{
			cmccLocation.setPosType(posType);
			int errorCode = bundle.getInt("errCode");
			if(errorCode == 200 || errorCode == 106 || errorCode == 612)
			{
				// The service's errCode is kept as received here, whereas the point parsers report
				// 200 for all three accepted codes.
				cmccLocation.setErrorCode(errorCode);
				Hashtable<String,String> hash = LocationUtil.getDecrypt(bundle.getString("locRespStr"),"YOUR_DES_KEY");
				if(hash.get("errorCode").equals("1"))
				{
					cmccLocation.setErrorCode(717);
					listener.onReceiveLocation(cmccLocation);	
				}
				else if(hash.get("errorCode").equals("0"))
				{
					ProcessStr(hash.get("body"));
					if(loc != null)
					{
						cmccLocation.setLongitude(loc.getLongitude());
						cmccLocation.setLatitude(loc.getLatitude());
						cmccLocation.setAltitude(loc.getAltitude());
						cmccLocation.setErrRange(10);
					}
					// The offset runs after the GPS override, so it applies to whichever
					// coordinates were kept.
					if(locParam.isOffSet())
					{					
						OffSetCoordBean beans = GeoTrans.GPointOffset(cmccLocation.getLatitude(), cmccLocation.getLongitude());
						cmccLocation.setLatitude(beans.getLat());	
					    cmccLocation.setLongitude(beans.getLon());	
					}
					listener.onReceiveLocation(cmccLocation);	
				}		
				// The flag is 0 for every accepted errCode, even when the decrypted errorCode is
				// neither "0" nor "1" and nothing is delivered.
				flag = 0;
			}
			else
			{
				try
				{
					Message msg = Message.obtain();
					msg.replyTo = clientMess;
					msg.what = 21;
					serviceMess.send(msg);
				}
				catch (RemoteException e)
				{
					Log.e("Security.getCmccLocationFromMess", e.toString());
				}
			}
		}
		else
		{
			try
			{
				Message msg = Message.obtain();
				msg.replyTo = clientMess;
				msg.what = 21;
				serviceMess.send(msg);
			}
			catch (RemoteException e)
			{
				Log.e("Security.getCmccLocationFromMess", e.toString());
			}
		}
		return flag;
	}
	
	/**
	 * This is the immediate variant, which never sends code 21 back. Only errCodes 200 and 106 are
	 * decoded. Every other case reports the service's errCode together with the cached GPS fix,
	 * when one exists. Without a fix, the coordinates keep whatever the shared object already
	 * held.
	 */
	private void getCodeFromImmeBundle(Bundle bundle)
	{
		int posType = bundle.getInt("posType");	
	    Location loc = GpsDataPlucker.getInstance(context).getLocation();
		if(posType == 2)
		{		
			cmccLocation.setPosType(posType);
			int errorCode = bundle.getInt("errCode");
			if(errorCode == 200 || errorCode == 106)
			{
				cmccLocation.setErrorCode(errorCode);
				Hashtable<String,String> hash = LocationUtil.getDecrypt(bundle.getString("locRespStr"),"YOUR_DES_KEY");
				if(hash.get("errorCode").equals("1"))
				{
					cmccLocation.setErrorCode(717);
					listener.onReceiveLocation(cmccLocation);
				}
				else if(hash.get("errorCode").equals("0"))
				{
					ProcessStr(hash.get("body"));
					if(loc != null)
					{
						cmccLocation.setLongitude(loc.getLongitude());
						cmccLocation.setLatitude(loc.getLatitude());
						cmccLocation.setAltitude(loc.getAltitude());
						cmccLocation.setErrRange(10);
					}
					if(locParam.isOffSet())
					{
						OffSetCoordBean beans = GeoTrans.GPointOffset(cmccLocation.getLatitude(), cmccLocation.getLongitude());
						cmccLocation.setLatitude(beans.getLat());	
					    cmccLocation.setLongitude(beans.getLon());	
					}
					listener.onReceiveLocation(cmccLocation);
				}
			}
			else
			{
				cmccLocation.setPosType(posType);
				if(loc != null)
				{
					// On this path the offset is applied straight to the GPS coordinates, because
					// no coordinates were parsed from the service.
					if(locParam.isOffSet())
					{
						OffSetCoordBean beans = GeoTrans.GPointOffset(loc.getLatitude(), loc.getLongitude());
						cmccLocation.setLatitude(beans.getLat());	
					    cmccLocation.setLongitude(beans.getLon());	
					}
					else
					{
						cmccLocation.setLongitude(loc.getLongitude());
						cmccLocation.setLatitude(loc.getLatitude());
					}
					cmccLocation.setAltitude(loc.getAltitude());
					cmccLocation.setErrRange(10);	
				}
				cmccLocation.setErrorCode(errorCode);
				listener.onReceiveLocation(cmccLocation);
			}
		}
		else
		{
			int errorCode = bundle.getInt("errCode");
			cmccLocation.setPosType(posType);
			if(loc != null)
			{
				if(locParam.isOffSet())
				{
					OffSetCoordBean beans = GeoTrans.GPointOffset(loc.getLatitude(), loc.getLongitude());
					cmccLocation.setLatitude(beans.getLat());	
				    cmccLocation.setLongitude(beans.getLon());	
				}
				else
				{
					cmccLocation.setLongitude(loc.getLongitude());
					cmccLocation.setLatitude(loc.getLatitude());	
				}
				cmccLocation.setAltitude(loc.getAltitude());
				cmccLocation.setErrRange(10);	
			}
			cmccLocation.setErrorCode(errorCode);
			listener.onReceiveLocation(cmccLocation);
		}
	}
	
	/**
	 * posType 1 carries a GPS reply text such as "lat=39.9|lon=116.3", which getReserveInfo
	 * splits, and posType 2 carries an encrypted network result. Both set error code 200 on
	 * success and return 0. Any other posType, and an unaccepted errCode, send code 21 back and
	 * return -1.
	 */
	private int getPointFromBundle(Bundle bundle)
	{
	    int flag = -1;
		int posType = bundle.getInt("posType");	
		if(posType == 1)
		{
			cmccLocation.setPosType(posType);
			String gpsLoc = bundle.getString("gpsRespStr");	
			if(locParam.isOffSet())
			{			
				// GeoTrans.GPointOffset takes latitude first and then longitude, the same order
				// used at every call here.
				OffSetCoordBean point = GeoTrans.GPointOffset(Double.valueOf(getReserveInfo(gpsLoc, "lat")), Double.valueOf(getReserveInfo(gpsLoc, "lon")));
				cmccLocation.setLatitude(point.getLat());	
			    cmccLocation.setLongitude(point.getLon());	
			}
			else
			{
				cmccLocation.setLatitude(Double.valueOf(getReserveInfo(gpsLoc, "lat")));	
			    cmccLocation.setLongitude(Double.valueOf(getReserveInfo(gpsLoc, "lon")));	
			}
			cmccLocation.setErrRange(10);
			cmccLocation.setErrorCode(200);
			listener.onReceiveLocation(cmccLocation);
			flag = 0;
		}
		else if(posType == 2)
		{
			cmccLocation.setPosType(posType);
			int errorCode = bundle.getInt("errCode");
			if(errorCode == 200 || errorCode == 106 || errorCode == 612)
			{
				// errCode 106 and 612 are reported to the listener as 200 on this path.
				cmccLocation.setErrorCode(200);
				Hashtable<String,String> hash = LocationUtil.getDecrypt(bundle.getString("locRespStr"),"YOUR_DES_KEY");
				if(hash.get("errorCode").equals("1"))
				{
					cmccLocation.setErrorCode(717);
					listener.onReceiveLocation(cmccLocation);
				}
				else if(hash.get("errorCode").equals("0"))
				{
					ProcessStr(hash.get("body"));
					if(locParam.isOffSet())
					{
						OffSetCoordBean beans = GeoTrans.GPointOffset(cmccLocation.getLatitude(), cmccLocation.getLongitude());
						cmccLocation.setLatitude(beans.getLat());	
					    cmccLocation.setLongitude(beans.getLon());			
					}
					listener.onReceiveLocation(cmccLocation);
				}			
				flag = 0;
			}
			else
			{
				try
				{
					Message msg = Message.obtain();
					msg.replyTo = clientMess;
					msg.what = 21;
					serviceMess.send(msg);
				}
				catch (RemoteException e)
				{
					Log.e("Security.getCmccLocationFromMess", e.toString());
				}
			}
		}
		else
		{
			try
			{
				Message msg = Message.obtain();
				msg.replyTo = clientMess;
				msg.what = 21;
				serviceMess.send(msg);
			}
			catch (RemoteException e)
			{
				Log.e("Security.getCmccLocationFromMess", e.toString());
			}
		}
		return flag;
	}
	
	/**
	 * This follows the same decoding as getPointFromBundle but never sends code 21 back. An
	 * unaccepted errCode or posType goes straight to the listener with the service's errCode, and
	 * the coordinates are left unchanged.
	 */
	private void getPointFromImmeBundle(Bundle bundle)
	{
		int posType = bundle.getInt("posType");
		if(posType == 1)
		{
			cmccLocation.setPosType(posType);
			String gpsLoc = bundle.getString("gpsRespStr");
			if(locParam.isOffSet())
			{
				OffSetCoordBean point = GeoTrans.GPointOffset(Double.valueOf(getReserveInfo(gpsLoc, "lat")), Double.valueOf(getReserveInfo(gpsLoc, "lon")));
				cmccLocation.setLatitude(point.getLat());	
			    cmccLocation.setLongitude(point.getLon());	
			}
			else
			{
				cmccLocation.setLatitude(Double.valueOf(getReserveInfo(gpsLoc, "lat")));	
			    cmccLocation.setLongitude(Double.valueOf(getReserveInfo(gpsLoc, "lon")));	
			}
			cmccLocation.setErrRange(10);
			cmccLocation.setErrorCode(200);

			listener.onReceiveLocation(cmccLocation);	
		}
		else if(posType == 2)
		{
			cmccLocation.setPosType(posType);
			int errorCode = bundle.getInt("errCode");
			if(errorCode == 200 || errorCode == 106 || errorCode == 612)
			{
				cmccLocation.setErrorCode(200);
				Hashtable<String,String> hash = LocationUtil.getDecrypt(bundle.getString("locRespStr"),"YOUR_DES_KEY");
				if(hash.get("errorCode").equals("1"))
				{
					cmccLocation.setErrorCode(717);
					listener.onReceiveLocation(cmccLocation);
				}
				else if(hash.get("errorCode").equals("0"))
				{
					ProcessStr(hash.get("body"));
					if(locParam.isOffSet())
					{
						OffSetCoordBean beans = GeoTrans.GPointOffset(cmccLocation.getLatitude(), cmccLocation.getLongitude());
						cmccLocation.setLatitude(beans.getLat());	
					    cmccLocation.setLongitude(beans.getLon());	
					}
					listener.onReceiveLocation(cmccLocation);
				}
			}
			else
			{
				cmccLocation.setPosType(posType);
				cmccLocation.setErrorCode(errorCode);
				listener.onReceiveLocation(cmccLocation);
			}
		}
		else
		{
			int errorCode = bundle.getInt("errCode");
			cmccLocation.setPosType(posType);
			cmccLocation.setErrorCode(errorCode);
			listener.onReceiveLocation(cmccLocation);
		}
	}
	
	/**
	 * The input is a list of entries split on '|', each in the form key=value, with keys matched
	 * ignoring case. The last matching entry wins, and entries without exactly one '=' are
	 * skipped. Null or empty input gives "", and so does a missing key. For example,
	 * "lat=39.9|lon=116.3" with the name "LON" gives "116.3".
	 */
	private String getReserveInfo(String oldReserve, String name)
	{
		String newReserve = "";
		if(!validateParamIsNull(oldReserve))
		{
			// String.split takes a regular expression, so the pipe has to be escaped; a bare |
			// would match the empty string.
			String spltString[] = oldReserve.split("\\|");
			for(int i=0;i<spltString.length;i++)
			{
				String spltString2[] = spltString[i].split("=");
				if(spltString2.length == 2)
				{
					if(0 == spltString2[0].compareToIgnoreCase(name))
					{
						newReserve = spltString2[1];
					}
				}
			}
		}
		return newReserve;	
	}
	
	//reset cmcc location to default
	private void reSetCmccLocation()
	{
		// The error range and position type are not reset here, so they carry over from the
		// previous result until a parser sets them.
		cmccLocation.setErrorCode(-1);
		cmccLocation.setLatitude(0);
		cmccLocation.setLongitude(0);
		cmccLocation.setAltitude(0);
		cmccLocation.setCode(null);
		cmccLocation.setCountrySubdivision(null);
		cmccLocation.setMunicipality(null);
		cmccLocation.setMunicipalitySubdivision(null);
		cmccLocation.setStreet(null);
		cmccLocation.setIntersectingStreet(null);
		cmccLocation.setPOI(null);
		cmccLocation.setDec(null);
		cmccLocation.setReserve(null);
	}
	
	/**
	 * The cost is the number of milliseconds since the request started; for example, a start at
	 * 1000 and a current time of 1350 give 350. The log field is assigned only in locCapability(),
	 * which must therefore run first.
	 */
	private void saveLogInfo(long startTime)
	{
		// setLogInfo() must already have filled the bean, because this method adds only the error
		// code and the cost.
		logInfoBean.setErrCode(cmccLocation.getErrorCode());
		long cost = System.currentTimeMillis() - startTime;
		logInfoBean.setCostTime(cost);
		log.saveLogInfo(logInfoBean);
	}
	
	/**
	 * This bundle is sent with code 10 on connect and with code 11 when the parameters change.
	 */
	final Bundle setLocBundle()
	{
		Bundle bundle = new Bundle();
		bundle.putString("serviceId", locParam.getServiceId());
		bundle.putString("locType", locParam.getLocType());
		bundle.putString("reserve", locParam.getReserve());
		return bundle;
	}
	
	private void setLogInfo(String srid)
	{
		// The same bean is reused for every entry, so each field is overwritten here rather than
		// rebuilt.
		logInfoBean.setLogType(1);

		String rid = LocationUtil.getLocReqServId(context, "U", locParam.getServiceId(), 0);
		logInfoBean.setRid(rid);
		// A null srid is stored as "", so logs for replies without a bundle still carry a value.
		if(srid != null)
			logInfoBean.setSrid(srid);
		else
			logInfoBean.setSrid("");

		logInfoBean.setServiceId(locParam.getServiceId());
		logInfoBean.setLocType(locParam.getLocType());
		logInfoBean.setPosType(String.valueOf(cmccLocation.getPosType()));

		logInfoBean.setImei(LocationUtil.getIMEI(context));
		logInfoBean.setImsi(LocationUtil.getIMSI(context));
		
		logInfoBean.setMcc(LocationUtil.getMcc(context));
		logInfoBean.setMnc(LocationUtil.getMnc(context));

		logInfoBean.setMnc(LocationUtil.getMnc(context));
		LocBasicInfo basic = LocationUtil.getLocBasic(context, false);
		logInfoBean.setLac(basic.getLac());
		logInfoBean.setCid(basic.getCid());
		logInfoBean.setSid(basic.getSid());
	}
	
	/**
	 * start() uses this check on the current parameters. The service id and location type must be
	 * non-empty, and the type must be "1" or "2". When the platform flag is set, an APN result of
	 * -1 or -2 also fails.
	 */
	private boolean validateLocParam()
	{
		//validate the locParam is not null and is valid
		if(locParam == null || validateParamIsNull(locParam.getServiceId()) || validateParamIsNull(locParam.getLocType()))
		{
			return false;
		}
		if(isOMS)
		{
			int apn = LocationUtil.getAPN(locParam.getReserve());
			if(apn == -2 || apn == -1)
			{
				return false;
			}
		}
		if(locParam.getLocType().equals("1") || locParam.getLocType().equals("2"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * This checks incoming parameters the same way but without the APN step, so the APN is checked
	 * only when start() runs.
	 */
	private boolean validateLocParam(LocationParam lParam)
	{
		//validate for set locParam
		if(lParam == null || validateParamIsNull(lParam.getServiceId()) || validateParamIsNull(lParam.getLocType()))
		{
			return false;
		}
		if(lParam.getLocType().equals("1") || lParam.getLocType().equals("2"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Only null and "" count as missing; a string made of spaces counts as present.
	 */
	private boolean validateParamIsNull(String param)
	{
		boolean isNullOrEmpty;
		if(param == null || "".equals(param))
		{
			isNullOrEmpty = true;
		}
		else
		{
			isNullOrEmpty = false;
		}
		return isNullOrEmpty;
	}
	
	/**
	 * The method is synchronized, so overlapping callers do not interleave their resets of the
	 * shared object. It returns 719 when start() has not run or the service is not bound, and
	 * returns start()'s error code when that code is non-zero. A return of 0 means that either the
	 * answer was delivered already or a request was sent or scheduled; it does not mean a location
	 * was found.
	 */
	public synchronized int locCapability()
	{
		startTime = System.currentTimeMillis();
		if(cmccLocation == null)
		{
			cmccLocation = new CmccLocation();
		}
		if(log == null)
		{
			// The log handler is fetched on first use, which is why saveLogInfo() depends on this
			// method having run.
			log = LogHandler.getInstance(context);
		}
		reSetCmccLocation();
		//check if the service have start
		if(initErr == -1)
		{
			return 719;
		}
		else if(initErr != 0)
		{
			return initErr;
		}
		//whether bind the service
		if(!isBind)
		{
			return 719;
		}

		// A cached GPS fix alone answers type "1" requests synchronously, without using the
		// service.
		Location loc = GpsDataPlucker.getInstance(context).getLocation();
		if(loc != null)
		{
			if(locParam.getLocType().equals("1"))
			{				
				cmccLocation.setPosType(1);				
				if(locParam.isOffSet())
				{
					OffSetCoordBean beans = GeoTrans.GPointOffset(loc.getLatitude(), loc.getLongitude());
					loc.setLatitude(beans.getLat());	
					loc.setLongitude(beans.getLon());	
				}			
				cmccLocation.setLongitude(loc.getLongitude());
				cmccLocation.setLatitude(loc.getLatitude());	
				cmccLocation.setErrRange(10);		
				cmccLocation.setErrorCode(200);
				setLogInfo(null);
				saveLogInfo(startTime);
				listener.onReceiveLocation(cmccLocation);
				return 0;
			}
			else
			{
				// The request is sent at once only when the service is connected and no parameter
				// change is waiting for reply 50.
				if(serviceMess != null && !isSetParam)
				{
					try
					{
						Message msg = Message.obtain();
						msg.replyTo = clientMess;
						msg.what = 20;
						serviceMess.send(msg);
					}
					catch (RemoteException e)
					{
						Log.e("Security.locCapability", e.toString());
					}
				}
				else
				{
					//wait for the service connection, then request the location
					new Thread()
					{
			    		public void run()
			    		{
			    			// The thread polls every 200 ms, up to five times, which is about one
			    			// second. For example, a connection that arrives at 450 ms is used on
			    			// the third poll, at 600 ms. A RemoteException also stops the polling,
			    			// and an interrupt ends the thread without sending.
			    			boolean isSend = false;
			    			for(int i=0;i<5;i++)
			    			{
			    				try 
			    				{
									sleep(200);
									if(serviceMess != null && !isSetParam)
									{
										try
										{
											Message msg = Message.obtain();
											msg.replyTo = clientMess;
											msg.what = 20;
											serviceMess.send(msg);
											isSend = true;
										}
										catch (RemoteException e)
										{
											Log.e("Security.locCapability", e.toString());
											isSend = true;
										}
									}
								} 
			    				catch (InterruptedException e) 
								{
									Log.e("cmcc.Client", e.toString());
									return;
								}
								if(isSend)
									break;
			    			}
			    			// The final attempt ignores the pending-parameter flag and sends as
			    			// long as the service is connected.
			    			if(!isSend && serviceMess != null)
			    			{
			    				try
								{
									Message msg = Message.obtain();
									msg.replyTo = clientMess;
									msg.what = 20;
									serviceMess.send(msg);
									isSend = true;
								}
								catch (RemoteException e)
								{
									Log.e("Security.locCapability", e.toString());
								}
			    			}
			    		}
					}.start();
				}
				// The method returns 0 before the background thread sends anything.
				return 0;
			}		
		}		
		else
		{	
			// Without a cached fix, both location types have to ask the service.
			if(serviceMess != null && !isSetParam)
			{
				try
				{
					Message msg = Message.obtain();
					msg.replyTo = clientMess;
					msg.what = 20;
					serviceMess.send(msg);
				}
				catch (RemoteException e)
				{
					Log.e("Security.locCapability", e.toString());
				}
			}
			else
			{
				//wait for the service connection, then request the location
				new Thread()
				{
		    		public void run()
		    		{
		    			boolean isSend = false;
		    			for(int i=0;i<5;i++)
		    			{
		    				try 
		    				{
								sleep(200);
								if(serviceMess != null  && !isSetParam)
								{
									try
									{
										Message msg = Message.obtain();
										msg.replyTo = clientMess;
										msg.what = 20;
										serviceMess.send(msg);
										isSend = true;
									}
									catch (RemoteException e)
									{
										Log.e("Security.locCapability", e.toString());
										isSend = true;
									}
								}
							} 
		    				catch (InterruptedException e) 
							{
								Log.e("cmcc.Client", e.toString());
								return;
							}
							if(isSend)
								break;
		    			}
		    			if(!isSend && serviceMess != null)
		    			{
		    				try
							{
								Message msg = Message.obtain();
								msg.replyTo = clientMess;
								msg.what = 20;
								serviceMess.send(msg);
								isSend = true;
							}
							catch (RemoteException e)
							{
								Log.e("Security.locCapability", e.toString());
							}
		    			}
		    		}
				}.start();
			}
			return 0;
		}		
	}
	
	/**
	 * The method unbinds only after a successful start, and it always returns 0. initErr is left
	 * unchanged, but isBind becomes false, so locCapability() returns 719 until start() runs
	 * again.
	 */
	public int stop()
	{
		if(isStart && initErr == 0)	
		{
			doUnBindService();
		}
		isPause = false;
		isStart = false;
		return 0;
	}
	
	public void pause()
	{
		// The listeners are removed even when the service is not connected, but isPause becomes
		// true only when code 22 could be attempted.
		if(isStart && !isPause)
		{
			GpsDataPlucker.getInstance(context).removeListener();
			SignalStrengthListener.getInstance().removeListener();
			if(serviceMess != null)
			{
				try
				{
					Message msg = Message.obtain();
					msg.replyTo = clientMess;
					msg.what = 22;
					serviceMess.send(msg);
				}
				catch (RemoteException e)
				{
					Log.e("Security.pause", e.toString());
				}	
			
				isPause = true;
			}
		}
	}
	
	/**
	 * When started and paused, this re-registers the GPS and signal listeners and, if the service
	 * is connected, sends code 23. isPause is cleared in every case, even when the object was
	 * never started.
	 */
	public void restart()
	{
		if(isStart && isPause)
		{
			GpsDataPlucker.getInstance(context).init();
			SignalStrengthListener.getInstance().listen(context);
			isPause = false;
			if(serviceMess == null)
				return;
			try
			{
				Message msg = Message.obtain();
				msg.replyTo = clientMess;
				msg.what = 23;
				serviceMess.send(msg);
			}
			catch (RemoteException e)
			{
				Log.e("Security.restart", e.toString());
			}		
		}
		isPause = false;
	}
	
	public void setCmccLocationListener(CmccLocationListener listener)
	{
		// A null listener is ignored, so the previous listener stays registered.
		if(listener != null)
		{
			this.listener = listener;
		}
	}
	
	/**
	 * A null argument is ignored. Invalid parameters set initErr to 713, which locCapability()
	 * returns until start() resets it. Parameters equal to the current ones do nothing. Changed
	 * parameters are copied in and, when the service is connected, sent with code 11. When it is
	 * not connected, the new values reach the service with code 10 on the next connection.
	 */
	public void setLocationParam(LocationParam locationParam)
	{
		if(locationParam != null)
		{
			if(locParam == null)
			{
				locParam = new LocationParam();
			}
			if(!validateLocParam(locationParam))
			{
				initErr = 713;
			}
			else
			{
				if(!locParam.equals(locationParam))
				{
					locParam.setLocationParam(locationParam);	
					if(serviceMess != null)
					{
						try
						{
							Message msg = Message.obtain();
							msg.replyTo = clientMess;
							msg.what = 11;
							msg.setData(setLocBundle());
							serviceMess.send(msg);
						}
						catch (RemoteException e)
						{
							Log.e("Security.setLocationParam", e.toString());
						}
						// This flag holds back new location requests until reply 50 confirms the
						// new parameters.
						isSetParam = true;
					}
				}
			}
		}
	}
	
	public int start()
	{
		// Resetting initErr first clears a 713 left by setLocationParam(), and it also makes a
		// repeated call on a started object return 0.
		initErr = 0;
		if(isStart)
		{
			return initErr;
		}
		if(!validateLocParam())
		{
			initErr = 713;
			return initErr;
		}
		if(listener == null)
		{		
			initErr = 714;
			return initErr;
		}	
		// Binding completes asynchronously, so start() returns 0 before the service is connected.
		// locCapability() covers that gap with its retry thread.
		doBindService();
		isStart = true;
		return initErr;
	}
	
	/**
	 * The context is set once in the constructor and used for binding, GPS access, the signal
	 * listener and the device details in the log.
	 */
	private Context context;
}
