/*
 * Keeps cert records per user in the certlist table. Inserts skip any transactionid already
 * stored, and reads filter by uid and by flag (0 not loaded, 1 loaded), newest time first. The
 * CertLogic.Type is stored as an integer, SMS as 0 and any other value as 1, and getData maps 0
 * back to SMS and everything else to MMS. updateLoading marks one row loaded with its file path,
 * while update resets every row to unloaded. Each method opens and closes its own database handle.
 */
package com.cmcc.iot.barcode.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.common.CertLogic;
import com.cmcc.iot.barcode.data.CertData;

import java.util.ArrayList;
import java.util.List;

public class DBCert 
{
	DBOpenHelper openHelper;
	public DBCert(Context context) 
	{
	    openHelper = new DBOpenHelper(context);
	}
	//插入数据
	public void inert(CertData _cert)
	{
		// isExist opens and closes its own readable handle before the write handle is opened; a
		// duplicate transactionid is dropped silently with no error.
		if(isExist(_cert.transactionid)) return;
  		 SQLiteDatabase db = openHelper.getWritableDatabase();
 		 db.execSQL("insert into certlist ([time], [transactionid], [title], [flag], [type], [uid]) values(?, ?, ?, ?, ?, ?)",
             new Object[]{_cert.time,_cert.transactionid,_cert.title,_cert.flag,(_cert.type==CertLogic.Type.SMS)?0:1, _cert.uid});  
         db.close();
	}
	 
	//插入数据
	public void inert(List<CertData> certList)
	{
		// A null or empty list returns without touching the database.
		if(certList == null || certList.size() <= 0) return;
		for(CertData _cert : certList)
		{
			// Each item is checked against the table as it stands, including rows inserted earlier
			// in this loop, so repeats inside the list are stored once.
			if(isExist(_cert.transactionid)) continue;
	  		 // Each new item gets its own open, insert and close cycle, with no shared
	  		 // transaction, so an exception part way leaves earlier items stored.
	  		 SQLiteDatabase db = openHelper.getWritableDatabase();
	 		 db.execSQL("insert into certlist ([time], [transactionid], [title], [flag], [type], [uid]) "+
                    			"values(?, ?, ?, ?, ?, ?)", 
	             new Object[]{_cert.time, _cert.transactionid, _cert.title, _cert.flag,(_cert.type==CertLogic.Type.SMS)?0:1, _cert.uid});  
	         db.close();
		}
	}
	 
	//获取记录
	private CertData getData(Cursor cursor)
	{
		CertData temp = null;
 		// A null cursor yields null, which the list readers skip.
 		if(cursor != null)
		{
 	 		temp = new CertData();
 	 		temp.id = cursor.getInt(cursor.getColumnIndex("id"));
 	 		temp.transactionid = cursor.getString(cursor.getColumnIndex("transactionid"));
 	  		temp.type = (cursor.getInt(cursor.getColumnIndex("type"))==0)?CertLogic.Type.SMS:CertLogic.Type.MMS;
 	  		temp.time = cursor.getString(cursor.getColumnIndex("time"));
 	  		temp.title = cursor.getString(cursor.getColumnIndex("title"));
 	  		temp.uid = cursor.getString(cursor.getColumnIndex("uid"));
 	  		temp.flag = cursor.getInt(cursor.getColumnIndex("flag"));
			// filepath is written only by updateLoading, so rows that were never loaded carry
			// whatever the column holds by default.
			temp.filepath = cursor.getString(cursor.getColumnIndex("filepath"));
 		}
 		return temp;
	}
	 
	 //返回所有历史记录
	public List<CertData> getAllCertList(String uid)
	{
		// Stays null when no row matches uid, so callers receive null, not an empty list.
		List<CertData> dataList = null; 
    	SQLiteDatabase db = openHelper.getReadableDatabase();  
    	Cursor cursor = db.rawQuery("select * from certlist where [uid]=? order by [time] desc",  new String[]{uid});  
     	while(cursor.moveToNext())
     	{     		
     		CertData temp = getData(cursor);
     		if(temp != null){
    			if(dataList == null)
    				dataList = new ArrayList<CertData>();
    			dataList.add(temp);
     		}
		}
        cursor.close(); 
        db.close();  
        return dataList;
	}
	 
	//是否存在
	public boolean isExist(String transactionid)
	{
		boolean bExist = false;
		SQLiteDatabase db = openHelper.getReadableDatabase();  
		Cursor cursor = db.rawQuery("select count(*) as num from certlist where [transactionid]=?",  new String[]{transactionid});
		// count(*) always returns exactly one row, even with no match, so moveToFirst lands on it
		// and num is 0 when nothing matches.
		cursor.moveToFirst();
		int num = cursor.getInt(cursor.getColumnIndex("num"));
        cursor.close(); 
        db.close();  
    	bExist = (num > 0)?true:false;
 		return bExist;
	}
	 
	//获取已经加载的卡包
	public List<CertData> getIsLoadCertList(String uid)
	{
		List<CertData> dataList = null; 
    	SQLiteDatabase db = openHelper.getReadableDatabase();  
    	// Only rows with flag 1, meaning loaded through updateLoading, are returned.
    	Cursor cursor = db.rawQuery("select * from certlist where [uid]=? and [flag]=1 order by [time] desc",  new String[]{uid});  
     	while(cursor.moveToNext()){     		
      		CertData temp = getData(cursor);
     		if(temp != null){
     			if(dataList == null)
    				dataList = new ArrayList<CertData>();
    			dataList.add(temp);
     		}
		}
        cursor.close(); 
        db.close();  
        return dataList;
	}
	 
	//获取未加载的卡包
	public List<CertData> getNotLoadCertList(String uid)
	{
		List<CertData> dataList = null; 
    	SQLiteDatabase db = openHelper.getReadableDatabase();  
    	// Only rows with flag 0 are returned: never loaded, or reset by update.
    	Cursor cursor = db.rawQuery("select * from certlist where [uid]=? and [flag]=0 order by time desc",  new String[]{uid});  
     	while(cursor.moveToNext()){     		
      		CertData temp = getData(cursor);
     		if(temp != null)
     		{
     			if(dataList == null)
    				dataList = new ArrayList<CertData>();
    			dataList.add(temp);
     		}
		}
        cursor.close(); 
        db.close();  
        return dataList;
	}
	 
	//更新文件
	public void updateLoading(int id,String filepath)
	{
		SQLiteDatabase db = openHelper.getWritableDatabase();		 
		// Takes the row id from getData, not the transactionid, and sets flag to 1 together with
		// the path.
		db.execSQL("update certlist set [flag]=?, [filepath]=? where [id]=?",
                           new Object[]{1,filepath,id});  
        db.close();
	}
	
	//重置所有卡包为未加载
	public void update()
	{
		SQLiteDatabase db = openHelper.getWritableDatabase();		 
		// No WHERE clause, so rows of every uid are reset to 0.
		db.execSQL("update certlist set [flag]=0", new Object[0]);  
        db.close();
	}
	 
	//删除数据 
	public void delete(String uid,int id){
   		SQLiteDatabase db = openHelper.getWritableDatabase();
  	    // Both uid and id must match, so an id that belongs to another uid deletes nothing.
  	    db.execSQL("delete from certlist where [uid]=? and [id]=?",new Object[]{uid,id});  
     	db.close();
	}
	 
	//清空数据
	public void clear(){
   		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Removes the rows of all users, not just one uid.
		db.execSQL("delete from certlist");
 		db.close();
	}
	 
	//获取用户卡包的个数
	public int getTotalNum(String uid){
		int num = 0;
		// A null uid returns 0 without querying.
		if(uid == null) return num;
   		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Counts matching rows by stepping through them one at a time; loaded and unloaded rows
		// both count.
		Cursor cursor = db.rawQuery("select [uid] from certlist where [uid]=?", new String[]{uid});
		while(cursor.moveToNext()){
    		num++;
		}
        cursor.close(); 
        db.close();  
        return num;
	}
}
