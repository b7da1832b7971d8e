/*
 * Chooses and brings up the data connection a PlayerActivity needs, working from an APN type
 * string such as "cmwap" or "default". The constructor resolves "default" to "WIFI" or to a name
 * picked from the network operator code. connect() then branches: on devices detected as OMS it
 * hands off to ConnectRetryThread. Otherwise connectLegacy scans the current networks and, if none
 * matches, finds or inserts a matching carrier row, makes it the preferred APN and requests the
 * mobile feature. A NetworkStateReceiver registered by connect() reacts to data-state broadcasts,
 * and unregisterStateReceiver undoes that registration.
 */
package com.cmcc.iot.barcode.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class NetworkHandler
    extends Thread
{

    /**
     * Proxy host and port written into cmwap carrier rows by insertApn; searchApn requires the
     * same strings, so a row inserted here passes a later search.
     */
    private static String PROXY = "10.0.0.172";
    private static String PORT = "80";
    /**
     * Set in the static block: preferApnUri addresses the preferred-APN entry, carriersUri the
     * full carrier table.
     */
    public static final Uri preferApnUri;
    public static final Uri carriersUri;
    private static String lastApnName = null;
    /**
     * Static, so every instance shares it; connect() sets it from apnType, and ConnectRetryThread
     * overwrites it from the matched type.
     */
    public static boolean isCmwap = false;
    /**
     * When non-null it replaces apnType, but only on the OMS path, just before the retry thread
     * starts.
     */
    public static String overrideApn = null;
    /**
     * Interface name of the matched network, filled only on the reflective OMS paths and reset to
     * null at the start of connectLegacy and findConnectedApn.
     */
    public String connName = null;
    public boolean isOms = false;
    /**
     * Shared flag read and written by the retry thread and the receiver; connect() clears it
     * first.
     */
    public boolean isConnected = false;
    /**
     * Requested APN name, compared case-insensitively against network extra info and carrier rows;
     * it must be non-null, since methods are called on it directly throughout.
     */
    String apnType = null;
    private NetworkStateReceiver stateReceiver = null;
    ContentResolver contentResolver = null;
    ConnectivityManager connectivityManager = null;
    TelephonyManager telephonyManager = null;
    Activity activity = null;
    /**
     * Holds only the outcome of connectLegacy's own scan.
     */
    public boolean connected = false;
    ConnectRetryThread connectThread = null;

    /**
     * System services come from the activity, so it must be built with a live Activity; s must be
     * non-null because equals is called on it.
     */
    public NetworkHandler(Activity activity1, String s)
    {
        activity = null;
        apnType = null;
        stateReceiver = null;
        contentResolver = null;
        connectivityManager = null;
        telephonyManager = null;
        connName = null;
        isConnected = false;
        isOms = false;
        connected = false;
        connectThread = null;
        activity = activity1;
        contentResolver = activity.getContentResolver();
        connectivityManager = (ConnectivityManager)activity.getSystemService("connectivity");
        telephonyManager = (TelephonyManager)activity.getSystemService("phone");
        apnType = s;
        Log.i("netinfo", (new StringBuilder("NetworkHandler apnType:")).append(s).toString());
        // Only "default" is resolved; any other value is kept as given.
        if(s.equals("default"))
        {
            String s2;
            String s1;
            String s3;
            // Network type 1 is TYPE_WIFI; when Wi-Fi is connected, apnType becomes "WIFI"
            // whatever the operator code.
            NetworkInfo.State state = connectivityManager.getNetworkInfo(1).getState();
            if(state == android.net.NetworkInfo.State.CONNECTED)
                apnType = "WIFI";
            else
            if(apnType.equals("default") && (s3 = telephonyManager.getNetworkOperator()) != null && s3.length() >= 5)
            {
                s1 = s3.substring(0, 3);
                s2 = s3.substring(3);
                // Example: operator "46002" splits into "460" and "02", giving "cmnet"; "46001"
                // gives "3gnet"; "46003" gives "ctnet". Any other code, or a string shorter than
                // five characters, leaves apnType as "default".
                if(s1.equals("460"))
                    if(s2.equals("00") || s2.equals("02") || s2.equals("07"))
                        apnType = "cmnet";
                    else
                    if(s2.equals("01") || s2.equals("06"))
                        apnType = "3gnet";
                    else
                    if(s2.equals("03") || s2.equals("05"))
                        apnType = "ctnet";
            }
            Log.i("netinfo", (new StringBuilder("getDefaultApnType:")).append(apnType).toString());
            String s4 = apnType;
        }
        Log.i("netinfo", (new StringBuilder("mcc+mnc:")).append(telephonyManager.getNetworkOperator()).toString());
        Log.i("netinfo", (new StringBuilder("getSimOperator")).append(telephonyManager.getSimOperator()).toString());
    }

    /**
     * Inserts a carrier row named s with APN s1, marked current, and returns its _id. It returns
     * -1 when the insert yields no URI or raises SQLException.
     */
    private int insertApn(String s, String s1)
    {
        Log.i("netinfo", "insertAPN");
        short word0 = -1;
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("name", s);
        contentvalues.put("apn", s1);
        contentvalues.put("current", Integer.valueOf(1));
        // cmwap rows get the proxy, port and a type containing "default", which is exactly what
        // searchApn demands of cmwap rows; other rows get "default,internet".
        if(s1.equals("cmwap"))
        {
            contentvalues.put("proxy", PROXY);
            contentvalues.put("port", PORT);
            contentvalues.put("type", "default,wap");
        } else
        {
            contentvalues.put("type", "default,internet");
        }
        String s2 = telephonyManager.getSimOperator();
        String s3 = "460";
        String s4 = "00";
        // The SIM operator is split after three characters, e.g. "46007" gives mcc "460" and mnc
        // "07". A missing or short value falls back to "460"/"00", the same fallback searchApn
        // compares against.
        if(s2 != null && s2.length() >= 5)
        {
            s3 = s2.substring(0, 3);
            s4 = s2.substring(3);
        }
        contentvalues.put("numeric", (new StringBuilder(String.valueOf(s3))).append(s4).toString());
        contentvalues.put("mcc", s3);
        contentvalues.put("mnc", s4);
        Cursor cursor = null;
        int i = word0;
        try {
            Uri uri = contentResolver.insert(carriersUri, contentvalues);
            if(uri != null) {
                cursor = contentResolver.query(uri, null, null, null, null);

                cursor.moveToFirst();
                i = cursor.getShort(cursor.getColumnIndex("_id"));
            }

        }catch(SQLException sqlexception)
        {
            Log.d("NetworkHandler", sqlexception.getMessage());
        }
        // Closed after the try, so a cursor opened before an SQLException is still released.
        if(cursor != null) {
            cursor.close();
        }

        return i;
    }

    /**
     * Writes apn_id to the preferred-APN entry so that carrier row i becomes preferred, then
     * queries it back for logging only. Returns true once the query yields a cursor, even an empty
     * one. An exception from the update or the query is logged and leaves the result false.
     */
    private boolean setDefaultApn(int i)
    {
        Log.i("netinfo", (new StringBuilder("SetDefaultAPN:")).append(i).toString());
        boolean flag = false;
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("apn_id", Integer.valueOf(i));
        try{
            contentResolver.update(preferApnUri, contentvalues, null, null);
            String as[] = {
                "name", "apn", "type"
            };
            Cursor cursor = contentResolver.query(preferApnUri, as, (new StringBuilder("_id=")).append(i).toString(), null, null);
            if(cursor != null)
            {
                flag = true;
                if(cursor.moveToFirst())
                Log.i("netinfo",  (new StringBuilder("Name:"))
                        .append(cursor.getString(0)).append(" Apn:")
                        .append(cursor.getString(1)).append(" Type:")
                        .append(cursor.getString(2)).toString());
                cursor.close();
            }
        }
        catch(Exception exception) {
            Log.d("NetworkHandler", exception.getMessage());
        }
        return flag;
    }

    /**
     * Walks every carrier row and returns the _id of the first row whose apn equals s ignoring
     * case and whose mcc and mnc equal the SIM's; returns -1 if there is none.
     */
    private int searchApn(String s) {
        int retValue = -1;
        Cursor cursor = contentResolver.query(carriersUri, new String[] {
                "_id", "apn", "type", "name", "proxy", "port", "mcc", "mnc"
        }, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(0);
            String apn = cursor.getString(1);
            String type = cursor.getString(2);
            String name = cursor.getString(3);
            String proxy = cursor.getString(4);
            String port = cursor.getString(5);
            String mcc = cursor.getString(6);
            String mnc = cursor.getString(7);
            // Null columns become the text "null", so the comparisons below never call methods on
            // null.
            if (apn == null) {
                apn = "null";
            }
            if (type == null) {
                type = "null";
            }
            if (name == null) {
                name = "null";
            }
            if (proxy == null) {
                proxy = "null";
            }
            if (port == null) {
                port = "null";
            }
            if (mcc == null) {
                mcc = "null";
            }
            if (mnc == null) {
                mnc = "null";
            }
            String sim_mcc = "460";
            String sim_mnc = "00";

            String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null && simOperator.length() >= 5) {
                sim_mcc = simOperator.substring(0, 3);
                sim_mnc = simOperator.substring(3);
            }

            Log.i("searchApn---->",(new StringBuilder("id:"))
                    .append(id).append(",name:")
                    .append(name).append(",apn:")
                    .append(apn).append(",type:")
                    .append(type).append(",mcc:")
                    .append(mcc).append(",mnc:")
                    .append(mnc).toString());

            // The cursor advances before the filters, so each continue below moves on to the next
            // row.
            cursor.moveToNext();

            if (!apn.equalsIgnoreCase(s)) {
                continue;
            }

            // Example: SIM "46000" requires mcc "460" and mnc "00"; a row with mnc "02" is skipped
            // even if its apn matches.
            if (!(mcc.equals(sim_mcc) && mnc.equals(sim_mnc))) {
                continue;
            }

            // a cmwap entry only counts when it carries the wap proxy and a default type
            if (apn.equalsIgnoreCase("cmwap")
                    && !(proxy.equals(PROXY) && port.equals(PORT)
                    && type.indexOf("default") != -1)) {
                Log.i("netinfo", (new StringBuilder("type:")).append(
                        type).append(", indexOf:").append(
                        "default".indexOf(type)).toString());
                continue;
            }

            Log.i("searchApn as targetApn:",(new StringBuilder("id:"))
                    .append(id).append(",name:")
                    .append(name).append(",apn:")
                    .append(apn).append(",type:")
                    .append(type).toString());
            // Closed before the early return, because the close after the loop is not reached on
            // this path.
            cursor.close();
            return id;
        }


        cursor.close();
        return retValue;
    }

    /**
     * Returns the apn column of the first preferred-APN row, or null when the query returns no
     * rows; _id and type are read only for the log.
     */
    private String getCurrentApn()
    {
        Cursor cursor = contentResolver.query(preferApnUri, new String[] {
            "_id", "apn", "type"
        }, null, null, null);
        String s = null;
        cursor.moveToFirst();
        if(!cursor.isAfterLast())
        {
            long l = cursor.getLong(0);
            s = cursor.getString(1);
            Log.i("netinfo", (new StringBuilder("CurrentApn: _id="))
                    .append(l).append(" apn=")
                    .append(s).append(" type=")
                    .append(cursor.getString(2)).toString());
        }
        cursor.close();

        return s;
    }

    /**
     * Logs every NetworkInfo, but only when network type 0 (TYPE_MOBILE) reports CONNECTED;
     * otherwise it returns without logging anything.
     */
    private void logAllNetworks()
    {
        NetworkInfo anetworkinfo[] = connectivityManager.getNetworkInfo(0).getState() != android.net.NetworkInfo.State.CONNECTED ? null : connectivityManager.getAllNetworkInfo();
        if(anetworkinfo == null)
            return;
        int i = anetworkinfo.length;
        for(int j = 0; j < i; j++)
        {
            NetworkInfo networkinfo = anetworkinfo[j];
            String s = networkinfo.getExtraInfo();
            Log.i("netinfo", "**************************************");
            Log.i("netinfo", (new StringBuilder("--0--> connect getTypeName  = "))
                    .append(networkinfo.getTypeName()).toString());
            Log.i("netinfo", (new StringBuilder("--0--> connect getType  = "))
                    .append(networkinfo.getType()).toString());
            Log.i("netinfo", (new StringBuilder("--0--> connect getSubtypeName  = "))
                    .append(networkinfo.getSubtypeName()).toString());
            Log.i("netinfo", (new StringBuilder("--0--> connect getSubtype  = "))
                    .append(networkinfo.getSubtype()).toString());
            Log.i("netinfo", (new StringBuilder("--0--> connect getExtraInfo  = "))
                    .append(s).toString());
            Log.i("netinfo", (new StringBuilder("--0--> connect isAvailable  = "))
                    .append(networkinfo.isAvailable()).toString());
            Log.i("netinfo", (new StringBuilder("--0--> connect isConnected  = "))
                    .append(networkinfo.isConnected()).toString());
            Log.i("netinfo", (new StringBuilder("--0--> connect isConnectedOrConnecting  = "))
                    .append(networkinfo.isConnectedOrConnecting()).toString());
            networkinfo.isConnected();
        }

    }

    /**
     * Scans all networks and stops at the first success, setting isConnected. On failure it makes
     * a carrier row matching apnType the preferred APN, then requests the mobile feature with "*".
     * The connection itself is then left to later data-state broadcasts, which reach
     * NetworkStateReceiver.
     */
    final void connectLegacy() {
        boolean flag = false;
        NetworkInfo[] networkAll = connectivityManager.getAllNetworkInfo();
        connName = null;
        int i = networkAll.length;

        for (int i1 = 0; i1 < i; i1++) {
            NetworkInfo networkinfo = networkAll[i1];
            String s = networkinfo.getExtraInfo();
            Log.i("net", "*****************************************************************");
            Log.i("net", (new StringBuilder("--0--> connect getTypeName  = ")).append(networkinfo.getTypeName()).toString());
            Log.i("net", (new StringBuilder("--0--> connect getType  = ")).append(networkinfo.getType()).toString());
            Log.i("net", (new StringBuilder("--0--> connect getSubtypeName  = ")).append(networkinfo.getSubtypeName()).toString());
            Log.i("net", (new StringBuilder("--0--> connect getSubtype  = ")).append(networkinfo.getSubtype()).toString());
            Log.i("net", (new StringBuilder("--0--> connect getExtraInfo  = ")).append(s).toString());
            Log.i("net", (new StringBuilder("--0--> connect isAvailable  = ")).append(networkinfo.isAvailable()).toString());
            Log.i("net", (new StringBuilder("--0--> connect isConnected  = ")).append(networkinfo.isConnected()).toString());
            Log.i("net", (new StringBuilder("--0--> connect isConnectedOrConnecting  = ")).append(networkinfo.isConnectedOrConnecting()).toString());
            Log.i("netinfo", (new StringBuilder("apnType:")).append(apnType).toString());

            // For cmwap a connected Wi-Fi does not count, so the scan keeps looking for a network
            // whose extra info is cmwap.
            if (!apnType.equalsIgnoreCase("cmwap") && networkinfo.getTypeName().equalsIgnoreCase("WIFI") && networkinfo.isConnected()) {
                isConnected = true;
                flag = isConnected;
                break;
            }

            if ((s != null) && s.equalsIgnoreCase(apnType) && networkinfo.isConnected()) {
                isConnected = true;
                flag = isConnected;
                break;
            }
        }



        // isConnected is never cleared here, so a true value set earlier survives a scan that
        // finds nothing, while connected becomes false.
        connected = flag;
        Log.i("netinfo", (new StringBuilder("isConnected:")).append(isConnected).toString());
        if (!isConnected)
        {
            String s1 = getCurrentApn();
            int i2 = searchApn(apnType);
            // A row is inserted only when the preferred APN differs from apnType and no row
            // matches. Example: apnType "cmnet", preferred "cmwap" and no cmnet row inserts
            // "CMNET". If the preferred APN already equals apnType, i2 can stay -1 and no row is
            // set.
            if ((s1 == null || !s1.equalsIgnoreCase(apnType)) && i2 == -1)
            {
                if (apnType.equalsIgnoreCase("cmwap"))
                {
                    i2 = insertApn("CMWAP", apnType);
                } else
                {
                    i2 = insertApn("CMNET", apnType);
                }
            }
            if (i2 != -1)
                setDefaultApn(i2);
            // Runs on every path where no network matched, whether or not a row was set.
            startUsingFeature("*");
        }

    }

    /**
     * Maps apnType to "wap" when it equals "cmwap" ignoring case or contains "wap", and to
     * "internet" otherwise. Example: "CMWAP" gives "wap", "3gwap" gives "wap", "cmnet" gives
     * "internet". The retry thread and findConnectedApn compare reflected AP types against this
     * value.
     */
    final String getApnCategory()
    {
        if(apnType.equalsIgnoreCase("cmwap") || apnType.indexOf("wap") != -1)
            return "wap";
        else
            return "internet";
    }
    /**
     * Returns true when android.provider.Settings has a nested class whose name contains
     * "Data_connection", or when oms.dcm.DataConnectivityConstants can be loaded. Only a failed
     * load of the second class makes its probe false.
     */
    private static boolean isOmsDevice()
    {
        boolean flag = true;
        boolean flag1 = false;
        try
        {
            Class aclass[] = Class.forName("android.provider.Settings").getClasses();
            if(aclass != null)
            {
                for(int i = 0; i < aclass.length; i++)
                {
                    Class class1 = aclass[i];
                    if(class1.getName().indexOf("Data_connection") != -1)
                    {
                        flag1 = true;
                        break;
                    }
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        try
        {
            Class.forName("oms.dcm.DataConnectivityConstants");
        }
        catch(Exception exception1) {
            flag= false;
        }

        if(flag || flag1) {
            return true;
        }
        return false;
    }

    /**
     * Returns "WIFI" for a connected Wi-Fi entry; otherwise it returns a string identifying the
     * first qualifying connected entry, or null. Entries are checked in array order, so a
     * qualifying mobile entry listed before Wi-Fi wins. On the OMS path any reflective failure
     * also returns null.
     */
    public final String findConnectedApn()
    {
        NetworkInfo anetworkinfo[] = connectivityManager.getAllNetworkInfo();
        connName = null;
        String s;
        if(!isOms)
        {
            int i = anetworkinfo.length;
            for(int j = 0; j < i; j++)
            {
                NetworkInfo networkinfo = anetworkinfo[j];
                s = networkinfo.getExtraInfo();
                Log.i("net", "*****************************************************************");
                Log.i("net", (new StringBuilder("--0--> connect getTypeName  = "))
                        .append(networkinfo.getTypeName()).toString());
                Log.i("net", (new StringBuilder("--0--> connect getType  = "))
                        .append(networkinfo.getType()).toString());
                Log.i("net", (new StringBuilder("--0--> connect getSubtypeName  = "))
                        .append(networkinfo.getSubtypeName()).toString());
                Log.i("net", (new StringBuilder("--0--> connect getSubtype  = "))
                        .append(networkinfo.getSubtype()).toString());
                Log.i("net", (new StringBuilder("--0--> connect getExtraInfo  = "))
                        .append(s).toString());
                Log.i("net", (new StringBuilder("--0--> connect isAvailable  = "))
                        .append(networkinfo.isAvailable()).toString());
                Log.i("net", (new StringBuilder("--0--> connect isConnected  = "))
                        .append(networkinfo.isConnected()).toString());
                Log.i("net", (new StringBuilder("--0--> connect isConnectedOrConnecting  = "))
                        .append(networkinfo.isConnectedOrConnecting()).toString());
                if(networkinfo.getTypeName().equalsIgnoreCase("WIFI") && networkinfo.isConnected())
                    return "WIFI";
                else
                    if(s != null && networkinfo.isConnected())
                        return s;
            }

        } else
        {
            try{
                Class class1 = Class.forName("android.net.NetworkInfo");
                Method method = class1.getMethod("getApType");
                Method method1 = class1.getMethod("getInterfaceName");
                NetworkInfo anetworkinfo1[] = anetworkinfo;
                int k = anetworkinfo.length;
                for(int l = 0; l < k; l++)
                {
                    NetworkInfo networkinfo1 = anetworkinfo1[l];
                    s = (String)method.invoke(networkinfo1);
                    Log.i("net", "*****************************************************************");
                    Log.i("net", (new StringBuilder("--0--> connect getApType = "))
                            .append(s).toString());
                    Log.i("net", (new StringBuilder("--0--> connect getTypeName  = "))
                            .append(networkinfo1.getTypeName()).toString());
                    Log.i("net", (new StringBuilder("--0--> connect getType  = "))
                            .append(networkinfo1.getType()).toString());
                    Log.i("net", (new StringBuilder("--0--> connect getSubtypeName  = "))
                            .append(networkinfo1.getSubtypeName()).toString());
                    Log.i("net", (new StringBuilder("--0--> connect getSubtype  = "))
                            .append(networkinfo1.getSubtype()).toString());
                    Log.i("net", (new StringBuilder("--0--> connect getInterfaceName = "))
                            .append((String)method1.invoke(networkinfo1)).toString());
                    Log.i("net", (new StringBuilder("--0--> connect getExtraInfo  = "))
                            .append(networkinfo1.getExtraInfo()).toString());
                    Log.i("net", (new StringBuilder("--0--> connect isAvailable  = "))
                            .append(networkinfo1.isAvailable()).toString());
                    Log.i("net", (new StringBuilder("--0--> connect isConnected  = "))
                            .append(networkinfo1.isConnected()).toString());
                    Log.i("net", (new StringBuilder("--0--> connect isConnectedOrConnecting  = "))
                            .append(networkinfo1.isConnectedOrConnecting()).toString());
                    if(networkinfo1.getTypeName().equalsIgnoreCase("WIFI") && networkinfo1.isConnected())
                        return "WIFI";

                    // OMS: the reflected AP type must equal getApnCategory; the interface name
                    // goes to connName and the extra info is returned.
                    if(s.equals(getApnCategory()) && networkinfo1.isConnected())
                    {
                        connName = (String)method1.invoke(networkinfo1);
                        s = networkinfo1.getExtraInfo();
                        return s;
                    }
                }
            }
            catch(Exception exception)
            {
                return null;
            }
        }

        return null;
    }

    /**
     * Every later comparison reads apnType afresh, including each round of a running retry thread.
     */
    public final void setApnType(String s)
    {
        apnType = s;
    }

    /**
     * Starts feature s on network type 0 (TYPE_MOBILE) and returns the platform result code
     * unchanged; connectLegacy passes "*", the retry thread passes the category.
     */
    public final int startUsingFeature(String s)
    {
        int i = connectivityManager.startUsingNetworkFeature(0, s);
        Log.i("net", (new StringBuilder("-------------------> connect state = "))
                .append(i).toString());
        return i;
    }

    /**
     * Clears isConnected, detects OMS, registers the data-state receiver, then takes the platform
     * path. On OMS it returns while the retry thread is still running. isCmwap is set last, after
     * overrideApn may have replaced apnType.
     */
    public final void connect()
    {
        isConnected = false;
        isOms = isOmsDevice();
        Log.i("netinfo", (new StringBuilder("isOMS:"))
                .append(isOms).toString());
        // Registered only while the field is null, so repeated connect() calls do not register
        // twice; a failed registration is only logged, and the field stays set.
        if(stateReceiver == null)
        {
            stateReceiver = new NetworkStateReceiver(this, (byte)0);
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.intent.action.ANY_DATA_STATE");
            try
            {
                activity.registerReceiver(stateReceiver, intentfilter);
            }
            catch(Exception exception)
            {
                Log.e("netinfo", (new StringBuilder("registerReceiver error:"))
                        .append(exception.toString()).toString());
            }
        }
        if(isOms)
        {
            logAllNetworks();
            String s = getCurrentApn();
            if(s != null)
                Log.i("netinfo", (new StringBuilder("currentApn:"))
                        .append(s).toString());
            if(overrideApn != null)
                apnType = overrideApn;
            connectThread = new ConnectRetryThread(this, (byte)0);
            connectThread.start();
        } else
        {
            connectLegacy();
        }
        if(apnType.equalsIgnoreCase("cmwap"))
            isCmwap = true;
        else
            isCmwap = false;
    }

    /**
     * Undoes connect()'s registration and clears the field so that a later connect() registers
     * again; failures are logged, and a running ConnectRetryThread is not stopped.
     */
    public final void unregisterStateReceiver()
    {
        if(stateReceiver != null)
        {
            try
            {
                activity.unregisterReceiver(stateReceiver);
            }
            catch(Exception exception)
            {
                Log.e("netinfo", (new StringBuilder("unregisterReceiver error:"))
                        .append(exception.toString()).toString());
            }
            stateReceiver = null;
        }
    }

    static 
    {
        preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
        carriersUri = Uri.parse("content://telephony/carriers");
    }
}
