/*
 * Stores a location plug-in's collected cell and Wi-Fi samples, its client and service location
 * logs, and a dialog flag in one SQLite database, through one shared helper. Callers get the
 * instance from getInstance, which opens the writable database; on first creation or a version
 * change, that runs onCreate or onUpgrade, and these build the tables through initDB. Samples are
 * written by savePluckData, which caps the table at 500 rows, read in batches by getUnUploadData,
 * and deleted by markUploadData once uploaded. Log rows follow the same save, read and delete
 * cycle through saveLogInfo, getServLogInfo/getClientLogInfo and markLogRecsUploadData. After
 * closeDB, getInstance must be called again before any other method.
 */
package com.android.cmcc.Login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.cmcc.bean.LogInfoBean;
import com.android.cmcc.bean.PluckDataBean;

import java.util.ArrayList;

/**
 * Singleton SQLite helper whose instance and database handle are static, so every caller shares
 * one connection; the instance methods reach the database only through the static db field.
 */
public class DBHandler extends SQLiteOpenHelper
{
    /**
     * Shared writable handle; it is set by getInstance, and also by onCreate/onUpgrade before the
     * tables are built, and cleared by closeDB.
     */
    private static SQLiteDatabase db = null;
    private String TAG = "DBHandler";
    /**
     * The single instance; getInstance rebuilds it whenever it or db is null.
     */
    private static DBHandler self = null;
    /**
     * Cached count of collection rows, refreshed by savePluckData and getDataNum and lowered by
     * markUploadData.
     */
    private int dataNum = 0;
    
    /**
     * Package-private, so outside the package the only way in is getInstance; the database file
     * name and schema version 2 are fixed here, and raising the version triggers onUpgrade.
     */
    DBHandler(Context context)
    {
        super(context, "CmccLocationDBForPlugIn", null, 2);
    }
    
    /**
     * Double-checked locking on the class lock, which saveLogInfo and savePluckData also hold; a
     * new helper is made when either static is null, so a call after closeDB reopens the database.
     */
    public static DBHandler getInstance(Context context)
    {
        if (self == null || db == null)
        {
            synchronized (DBHandler.class)
            {
                if (self == null || db == null)
                {
                    self = new DBHandler(context);
                    // Opening the database here may run onCreate or onUpgrade, which set db
                    // themselves because this assignment has not happened yet.
                    db = self.getWritableDatabase();
                }
            }
        }
        
        return self;
    }
    
    /**
     * description: clean all data
     * @return
     */
    public long cleanAllPluckData()
    {
        // Returns the number of rows deleted, as SQLiteDatabase.delete does when the where clause
        // is null.
        return db.delete("PLUGIN_COLLECTION_DATA_T", null, null);
    }
    
    /**
     * 
    * @Title: closeDB
    * @Description: close the DB connection
    */
    public void closeDB()
    {
        if (db != null && db.isOpen())
        {
            db.close();
            // Both statics are cleared so that the next getInstance builds a fresh helper and
            // connection instead of reusing a closed handle.
            db = null;
        }
        self = null;
    }
    
    /**
     * Trims the collection table down to countSeted rows by deleting the rows whose TIME is among
     * the first counts minus countSeted rows of the subquery; for example, counts 503 and
     * countSeted 500 give LIMIT 3.
     */
    public void deleteOldData(int countSeted, long counts)
    {
        String strSql = "DELETE FROM PLUGIN_COLLECTION_DATA_T " + "WHERE TIME IN (SELECT TIME " +
                        "FROM PLUGIN_COLLECTION_DATA_T LIMIT " + (counts -countSeted) + ")";
        db.execSQL(strSql);
    }
    
    /**
     * Deletes up to limit client log rows, chosen by the RID values returned by the subquery.
     */
    public void deleteOldLog(int limit)
    {
        String strSql = "DELETE FROM PLUGIN_CLIENT_LOC_INTO_T " +"WHERE RID IN (SELECT RID "
                           + "FROM PLUGIN_CLIENT_LOC_INTO_T LIMIT " + limit + ")";
        db.execSQL(strSql);
    }
    
    /**
     * description: get the data count 
     * @return
     */
    public int getClientLogCount()
    {
        // Stays -1 only when no cursor comes back; otherwise it holds COUNT(*) of the client log
        // table.
        int iCount = -1;
        
        Cursor cursor = db.query("PLUGIN_CLIENT_LOC_INTO_T", new String[]
        {"COUNT(*)"}, null, null, null, null, null);
        
        if (cursor == null)
        {
            return iCount;
        }
        
        cursor.moveToFirst();
        iCount = cursor.getInt(0);
        
        cursor.close();
        
        return iCount;
    }
    
    /**
     * Reads up to num client log rows into LogInfoBean objects; an empty table gives an empty
     * list, because an empty cursor reports isAfterLast at once.
     */
    public ArrayList getClientLogInfo(int num)
    {
        // The limit is bound as a string argument, which SQLite converts to a number for LIMIT.
        Cursor cursor = db.rawQuery("SELECT * FROM PLUGIN_CLIENT_LOC_INTO_T LIMIT ?",
                                    new String[] {String.valueOf(num)});
        
        if (cursor == null)
        {
            return null;
        }
        
        ArrayList alArrayList = new ArrayList();
        
        cursor.moveToFirst();
        
        while (cursor.isAfterLast() == false)
        {
            LogInfoBean logInfoBean = new LogInfoBean();
            
            logInfoBean.setRid(cursor.getString(cursor.getColumnIndex("RID")));
            logInfoBean.setSrid(cursor.getString(cursor.getColumnIndex("SRID")));
            logInfoBean.setServiceId(cursor.getString(cursor.getColumnIndex("SERVICEID")));
            logInfoBean.setLocType(cursor.getString(cursor.getColumnIndex("LOCTYPE")));
            logInfoBean.setImei(cursor.getString(cursor.getColumnIndex("IMEI")));
            logInfoBean.setImsi(cursor.getString(cursor.getColumnIndex("IMSI")));
            logInfoBean.setMcc(cursor.getString(cursor.getColumnIndex("MCC")));
            logInfoBean.setMnc(cursor.getString(cursor.getColumnIndex("MNC")));
            // LAC, CID, ERRCODE and COSTTIME are stored in TEXT columns but read back with getInt.
            logInfoBean.setLac(cursor.getInt(cursor.getColumnIndex("LAC")));
            logInfoBean.setCid(cursor.getInt(cursor.getColumnIndex("CID")));
            logInfoBean.setPosType(cursor.getString(cursor.getColumnIndex("POSTYPE")));
            logInfoBean.setErrCode(cursor.getInt(cursor.getColumnIndex("ERRCODE")));
            logInfoBean.setCostTime(cursor.getInt(cursor.getColumnIndex("COSTTIME")));
            
            alArrayList.add(logInfoBean);
            cursor.moveToNext();
        }
        
        cursor.close();
        
        return alArrayList;
    }
    
    /**
     * description: get the data count 
     * @return
     */
    public int getDataCount()
    {
        // The same counting pattern as getClientLogCount, applied to the collection table;
        // savePluckData uses it after each insert.
        int iCount = -1;
        
        Cursor cursor = db.query("PLUGIN_COLLECTION_DATA_T", new String[]
        {"COUNT(*)"}, null, null, null, null, null);
        
        if (cursor == null)
        {
            return iCount;
        }
        
        cursor.moveToFirst();
        iCount = cursor.getInt(0);
        
        cursor.close();
        
        return iCount;
    }
    
    /**
     * description: refresh the data count kept in memory and return it
     * @return
     */
    public int getDataNum()
    {
        // Queries the table again instead of trusting the cached value, so the cache also picks up
        // deletes made by cleanAllPluckData or deleteOldData.
        dataNum = getDataCount();
        return dataNum;
    }
    
    /**
     * 
    * @Method: getDialogFlg
    * @Description: get the value that deside if process to show a dialog.
    * @return: int (-1 failure,0 false 1 true) 
    */
    public int getDialogFlg()
    {
        // The result is the number of config rows, not the stored DIALOG_FLG value;
        // updateDialogFlg inserts only when that count is 0, so through this class it is 0 or 1,
        // and -1 means no database or no cursor.
        int iFlg = -1;
        
        if (db == null)
        {
            return iFlg;
        }
        
        Cursor cursor = db.query("PLUGIN_LOCATION_CONFIG_INFO_T", new String[]
        {"COUNT(1)"}, null, null, null, null, null);
        
        if (cursor == null)
        {
            return iFlg;
        }
        
        cursor.moveToFirst();
        iFlg = cursor.getInt(0);
        
        cursor.close();
        
        return iFlg;
    }
    
    /**
     * description: get the data count 
     * @return
     */
    public int getServLogCount()
    {
        int iCount = -1;
        
        Cursor cursor = db.query("PLUGIN_SERVICE_LOC_INTO_T", new String[]
        {"COUNT(*)"}, null, null, null, null, null);
        
        if (cursor == null)
        {
            return iCount;
        }
        
        cursor.moveToFirst();
        iCount = cursor.getInt(0);
        
        cursor.close();
        
        return iCount;
    }
    
    /**
     * Like getClientLogInfo, but for the service log table: RID is not read, and APN, TIME1 to
     * TIME5 and LOCEXCEPTION are read in addition.
     */
    public ArrayList getServLogInfo(int num)
    {
        Cursor cursor = db.rawQuery("SELECT * FROM PLUGIN_SERVICE_LOC_INTO_T LIMIT ?",
                                    new String[] {String.valueOf(num)});
        
        if (cursor == null)
        {
            return null;
        }
        
        ArrayList alArrayList = new ArrayList();
        
        cursor.moveToFirst();
        
        while (cursor.isAfterLast() == false)
        {
            LogInfoBean logInfoBean = new LogInfoBean();
            
            logInfoBean.setSrid(cursor.getString(cursor.getColumnIndex("SRID")));
            logInfoBean.setServiceId(cursor.getString(cursor.getColumnIndex("SERVICEID")));
            logInfoBean.setLocType(cursor.getString(cursor.getColumnIndex("LOCTYPE")));
            logInfoBean.setImei(cursor.getString(cursor.getColumnIndex("IMEI")));
            logInfoBean.setImsi(cursor.getString(cursor.getColumnIndex("IMSI")));
            logInfoBean.setMcc(cursor.getString(cursor.getColumnIndex("MCC")));
            logInfoBean.setMnc(cursor.getString(cursor.getColumnIndex("MNC")));
            logInfoBean.setLac(cursor.getInt(cursor.getColumnIndex("LAC")));
            logInfoBean.setCid(cursor.getInt(cursor.getColumnIndex("CID")));
            logInfoBean.setPosType(cursor.getString(cursor.getColumnIndex("POSTYPE")));
            logInfoBean.setErrCode(cursor.getInt(cursor.getColumnIndex("ERRCODE")));
            logInfoBean.setCostTime(cursor.getInt(cursor.getColumnIndex("COSTTIME")));
            logInfoBean.setApn(cursor.getInt(cursor.getColumnIndex("APN")));
            logInfoBean.setTime1(cursor.getString(cursor.getColumnIndex("TIME1")));
            logInfoBean.setTime2(cursor.getString(cursor.getColumnIndex("TIME2")));
            logInfoBean.setTime3(cursor.getString(cursor.getColumnIndex("TIME3")));
            logInfoBean.setTime4(cursor.getString(cursor.getColumnIndex("TIME4")));
            logInfoBean.setTime5(cursor.getString(cursor.getColumnIndex("TIME5")));
            logInfoBean.setLocException(cursor.getString(cursor.getColumnIndex("LOCEXCEPTION")));
            
            alArrayList.add(logInfoBean);
            cursor.moveToNext();
        }
        
        cursor.close();
        
        return alArrayList;
    }
    
    /**
     * description: get 'num' records data that have been collected and do not uploaded;
     *              if get failed return null;
     * @param num
     * @return
     */
    public ArrayList getUnUploadData(int num)
    {
        // Reads up to num stored samples; every row in this table counts as not yet uploaded,
        // since markUploadData deletes rows rather than flagging them.
        Cursor cursor = db.rawQuery("SELECT * FROM PLUGIN_COLLECTION_DATA_T LIMIT ?",
                                    new String[] {String.valueOf(num)});
        
        if (cursor == null)
        {
            return null;
        }
        
        ArrayList alArrayList = new ArrayList();
        
        cursor.moveToFirst();
        
        while (cursor.isAfterLast() == false)
        {
            PluckDataBean pluckDataBean = new PluckDataBean();
            pluckDataBean.setCellId(cursor.getInt(cursor.getColumnIndex("CELLID")));
            pluckDataBean.setLac(cursor.getInt(cursor.getColumnIndex("LAC")));
            pluckDataBean.setSid(cursor.getInt(cursor.getColumnIndex("SID")));
            pluckDataBean.setNeighboringCellInfo(cursor.getString(cursor.getColumnIndex("NEIGHCELL")));
            pluckDataBean.setTime(cursor.getString(cursor.getColumnIndex("TIME")));
            pluckDataBean.setUserAgent(cursor.getString(cursor.getColumnIndex("USERAGENT")));
            pluckDataBean.setMnc(cursor.getString(cursor.getColumnIndex("MNC")));
            pluckDataBean.setMcc(cursor.getString(cursor.getColumnIndex("MCC")));
            pluckDataBean.setLat(cursor.getString(cursor.getColumnIndex("LATITUDE")));
            pluckDataBean.setLon(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
            pluckDataBean.setImei(cursor.getString(cursor.getColumnIndex("IMEI")));
            pluckDataBean.setImsi(cursor.getString(cursor.getColumnIndex("IMSI")));
            // RELEX holds the cell signal value given to setCellRelex; the Wi-Fi signal comes from
            // SIGNAL_STRENGTH.
            pluckDataBean.setCellRelex(cursor.getInt(cursor.getColumnIndex("RELEX")));
            pluckDataBean.setWifiMac(cursor.getString(cursor.getColumnIndex("WIFI_MAC")));
            pluckDataBean.setWifiRelex(cursor.getString(cursor.getColumnIndex("SIGNAL_STRENGTH")));
            pluckDataBean.setWifiSSID(cursor.getString(cursor.getColumnIndex("SSID")));
            pluckDataBean.setWifiCAPA(cursor.getString(cursor.getColumnIndex("CAPA")));
            
            alArrayList.add(pluckDataBean);
            cursor.moveToNext();
        }
        cursor.close();
        return alArrayList;
    }
    
    /**
     * All four CREATE statements share one try block, so the first one that fails skips the rest,
     * and the same log message is written whichever table failed.
     */
    public void initDB()
    {
        try
        {
            db.execSQL("CREATE TABLE PLUGIN_LOCATION_CONFIG_INFO_T (DIALOG_NAME TEXT NOT NULL, "
                + "DIALOG_FLG INTEGER NOT NULL);");
            // The primary key on CELLID, LAC, SID and TIME is what markUploadData matches on when
            // it deletes an uploaded sample.
            db.execSQL("CREATE TABLE PLUGIN_COLLECTION_DATA_T (LAC INTEGER, CELLID INTEGER, "
                       + "SID INTEGER, NEIGHCELL TEXT, TIME TEXT, USERAGENT TEXT,MNC TEXT NOT NULL, "
                       + "MCC TEXT NOT NULL, LATITUDE TEXT, LONGITUDE TEXT, ALTITUDE TEXT, ACCURACY TEXT, "
                       + "IMEI TEXT, IMSI TEXT, RELEX TEXT NOT NULL, WIFI_MAC TEXT, SIGNAL_STRENGTH TEXT,"
                       + "SSID TEXT, CAPA TEXT,"
                       + "CONSTRAINT pk_col_data PRIMARY KEY(CELLID, LAC, SID, TIME));");
            
            db.execSQL("CREATE TABLE PLUGIN_CLIENT_LOC_INTO_T (RID TEXT, SRID TEXT, " +
                       "SERVICEID TEXT, LOCTYPE TEXT, IMEI TEXT,IMSI TEXT, MCC TEXT, MNC TEXT, " +
                       "LAC TEXT, CID TEXT, SID TEXT," +
                       "POSTYPE TEXT, ERRCODE TEXT, COSTTIME TEXT, LOCEXCEPTION TEXT);");
            
            db.execSQL("CREATE TABLE PLUGIN_SERVICE_LOC_INTO_T (SRID TEXT, " +
                       "SERVICEID TEXT, LOCTYPE TEXT, IMEI TEXT,IMSI TEXT,MCC TEXT, MNC TEXT, " +
                       "LAC TEXT, CID TEXT, SID TEXT, POSTYPE TEXT,ERRCODE TEXT, " +
                       "COSTTIME TEXT, APN TEXT, TIME1 TEXT, TIME2 TEXT, TIME3 TEXT, TIME4 TEXT,"
                       + "TIME5 TEXT, LOCEXCEPTION TEXT);");
        }
        catch (Exception e)
        {
            Log.i(TAG, "CREATE TABLE PLUGIN_COLLECTION_DATA_T ERROR!!!", e);
        }
    }
    
    /**
     * Deletes each non-null bean's service rows by SRID and its client rows by RID; every row
     * sharing that id is removed, and a null or empty list leaves its table untouched.
     */
    public void markLogRecsUploadData(ArrayList servArrayList, ArrayList clientArrayList)
    {
        if (servArrayList != null && !servArrayList.isEmpty())
        {
            int listSize = servArrayList.size();
            
            for (int i = 0; i < listSize; i++)
            {
                LogInfoBean logInfoBean = (LogInfoBean) servArrayList.get(i);
                
                if (logInfoBean == null)
                {
                    continue;
                }
                
                String strSql = "DELETE FROM PLUGIN_SERVICE_LOC_INTO_T " + "WHERE SRID = ?";
                
                db.execSQL(strSql, new Object[] {logInfoBean.getSrid()});
            }
        }
        
        if (clientArrayList != null && !clientArrayList.isEmpty())
        {
            int listSize = clientArrayList.size();
            
            for (int i = 0; i < listSize; i++)
            {
                LogInfoBean logInfoBean = (LogInfoBean) clientArrayList.get(i);
                
                if (logInfoBean == null)
                {
                    continue;
                }
                
                String strSql = "DELETE FROM PLUGIN_CLIENT_LOC_INTO_T " + "WHERE RID = ?";
                
                db.execSQL(strSql, new Object[] {logInfoBean.getRid()});
            }
        }
    }
    
    /**
     * description: mark the records as uploaded data.if failed to mark, return -1;
     *              otherwise return the success counts of the marking.
     * @param array
     * @return
     */
    public int markUploadData(ArrayList array)
    {
        // A null list and an empty list both return -1, so -1 never means "zero rows deleted".
        if (array == null)
        {
            return -1;
        }
        
        if (array.isEmpty())
        {
            return -1;
        }
        
        int iRetVal = 0;
        
        int listSize = array.size();
        
        for (int i = 0; i < listSize; i++)
        {
            PluckDataBean pluckDataBean = (PluckDataBean) array.get(i);
            
            if (pluckDataBean == null)
            {
                continue;
            }
            
            // Numeric key parts are concatenated into the SQL, while TIME, a string, is bound as a
            // parameter.
            String strSql = "DELETE FROM PLUGIN_COLLECTION_DATA_T " + "WHERE CELLID = "
                    + pluckDataBean.getCellId() + " AND LAC = " + pluckDataBean.getLac()
                    + " AND SID = " + pluckDataBean.getSid() + " AND TIME = ?";
            
            db.execSQL(strSql, new Object[] {pluckDataBean.getTime()});
            
            // Counts processed beans, not rows actually deleted; with three beans of which one is
            // null, this returns 2 and dataNum drops by 2 even if a row was already gone.
            iRetVal++;
        }
        
        dataNum -= iRetVal;
        
        return iRetVal;
    }
    
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // The static handle is set before initDB because getInstance has not yet assigned it while
        // the helper is opening.
        db = database;
        initDB();
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        db = database;
        // Only the config and collection tables are dropped; in initDB those two are recreated,
        // the CREATE for the existing client log table then throws and is caught, and both log
        // tables keep their rows.
        database.execSQL("DROP TABLE IF EXISTS PLUGIN_LOCATION_CONFIG_INFO_T");
        database.execSQL("DROP TABLE IF EXISTS PLUGIN_COLLECTION_DATA_T");
        
        initDB();
    }
    
    public void saveLogInfo(LogInfoBean infoBean)
    {
        if (infoBean == null)
        {
            return;
        }
        
        ContentValues contentValues = new ContentValues();
        
        contentValues.put("SRID", infoBean.getSrid());
        contentValues.put("SERVICEID", infoBean.getServiceId());
        contentValues.put("LOCTYPE", infoBean.getLocType());
        contentValues.put("IMEI", infoBean.getImei());
        contentValues.put("IMSI", infoBean.getImsi());
        contentValues.put("MCC", infoBean.getMcc());
        contentValues.put("MNC", infoBean.getMnc());
        contentValues.put("LAC", Integer.valueOf(infoBean.getLac()));
        contentValues.put("CID", Integer.valueOf(infoBean.getCid()));
        contentValues.put("SID", Integer.valueOf(infoBean.getSid()));
        contentValues.put("POSTYPE", infoBean.getPosType());
        contentValues.put("ERRCODE", Integer.valueOf(infoBean.getErrCode()));
        contentValues.put("COSTTIME", Long.valueOf(infoBean.getCostTime()));
        contentValues.put("LOCEXCEPTION", infoBean.getLocException());
        
        
        // A log type of 2 goes to the service table with APN and TIME1 to TIME5, and a log type of
        // 1 goes to the client table with RID; any other type builds the values but saves nothing.
        if (infoBean.getLogType() == 2)
        {
            contentValues.put("APN", Integer.valueOf(infoBean.getApn()));
            contentValues.put("TIME1", infoBean.getTime1());
            contentValues.put("TIME2", infoBean.getTime2());
            contentValues.put("TIME3", infoBean.getTime3());
            contentValues.put("TIME4", infoBean.getTime4());
            contentValues.put("TIME5", infoBean.getTime5());
            
            // Inserts take the class lock that getInstance and savePluckData use, so they do not
            // overlap with creating the instance or with trimming the samples.
            synchronized (DBHandler.class)
            {
                db.insert("PLUGIN_SERVICE_LOC_INTO_T", null, contentValues);
            }
        }
        else if (infoBean.getLogType() == 1)
        {
            contentValues.put("RID", infoBean.getRid());
            
            synchronized (DBHandler.class)
            {
                db.insert("PLUGIN_CLIENT_LOC_INTO_T", null, contentValues);
            }
        }
        
    }
    
    /**
     * description: save one record of data;
     *              if failed to save, return -1;
     * @param pluckDataBean
     */
    public int savePluckData(PluckDataBean pluckDataBean)
    {
        // Returns -1 only for a null bean; otherwise it returns the table count taken after the
        // insert and before any trimming.
        if (pluckDataBean == null)
        {
            return -1;
        }
        
        int iCount = 0;
        
        ContentValues contentValues = new ContentValues();
        contentValues.put("CELLID", Integer.valueOf(pluckDataBean.getCellId()));
        contentValues.put("LAC", Integer.valueOf(pluckDataBean.getLac()));
        contentValues.put("SID", Integer.valueOf(pluckDataBean.getSid()));
        contentValues.put("NEIGHCELL", pluckDataBean.getNeighboringCellInfo());
        contentValues.put("TIME", pluckDataBean.getTime());
        contentValues.put("USERAGENT", pluckDataBean.getUserAgent());
        contentValues.put("MNC", pluckDataBean.getMnc());
        contentValues.put("MCC", pluckDataBean.getMcc());
        contentValues.put("LATITUDE", pluckDataBean.getLat());
        contentValues.put("LONGITUDE", pluckDataBean.getLon());
        contentValues.put("IMEI", pluckDataBean.getImei());
        contentValues.put("IMSI", pluckDataBean.getImsi());
        contentValues.put("RELEX", Integer.valueOf(pluckDataBean.getCellRelex()));
        contentValues.put("WIFI_MAC", pluckDataBean.getWifiMac());
        contentValues.put("SIGNAL_STRENGTH", pluckDataBean.getWifiRelex());
        contentValues.put("SSID", pluckDataBean.getWifiSSID());
        contentValues.put("CAPA", pluckDataBean.getWifiCAPA());
        
        // The insert, the count and the trim run under one lock so that concurrent savers cannot
        // each trim from a stale count.
        synchronized (DBHandler.class)
        {
            // A row whose CELLID, LAC, SID and TIME match an existing one breaks the primary key;
            // insert then returns -1 without throwing, and the count is unchanged.
            db.insert("PLUGIN_COLLECTION_DATA_T", null, contentValues);
            
            //get data count
            iCount = getDataCount();
            
            // With 501 rows, deleteOldData(500, 501) removes one row, dataNum becomes 500 and the
            // method still returns 501.
            if (iCount > 500)
            {
                deleteOldData(500, iCount);
                dataNum = 500;
            }
            else
            {
                dataNum = iCount;
            }
            
        }
        
        return iCount;
    }
    
    /**
     * 
    * @Method: updateDialogFlg
    * @Description: set the value that deside if process to show a dialog as true,
    *               if value is true,must process to show a dialog.
    * @return: boolean( true success,false failure) 
    */
    public boolean updateDialogFlg()
    {
        // Becomes true when a config row already exists or when the insert returns a positive row
        // id.
        boolean bEsist = false;
        Cursor cursor = db.query("PLUGIN_LOCATION_CONFIG_INFO_T", new String[]
        {"COUNT(1)"}, null, null, null, null, null);
        
        if (cursor == null)
        {
            return false;
        }
        
        cursor.moveToFirst();
        int iFlg = cursor.getInt(0);
        
        cursor.close();
        
        // The row is inserted only when the table is empty, which keeps at most one config row and
        // so keeps getDialogFlg at 0 or 1.
        if (0 == iFlg)
        {
            String strDialogName = "LCOP_DIALOG";
            int iDialogFlg = 1;
            
            ContentValues contentValues = new ContentValues();
            contentValues.put("DIALOG_NAME", strDialogName);
            contentValues.put("DIALOG_FLG", Integer.valueOf(iDialogFlg));
            long lTemp = db.insert("PLUGIN_LOCATION_CONFIG_INFO_T", null, contentValues);
            if (lTemp > 0)
            {
                bEsist = true;
            }        
            
        }
        else
        {
            //the flag record already exists
            bEsist = true;
        }
        
        return bEsist;
    }
    
}
