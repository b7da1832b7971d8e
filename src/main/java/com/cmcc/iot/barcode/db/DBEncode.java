/*
 * Keeps a history of generated codes in the encode table; unlike collection and history, the type
 * column is read as a string. Insertion trims the table first, listing returns descending-id
 * pages, and total turns any error into 0. Each method opens and closes its own handle.
 */
package com.cmcc.iot.barcode.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.data.HistoryEncodeData;

import java.util.ArrayList;
import java.util.List;

public class DBEncode extends ImageDataFactory {
	DBOpenHelper openHelper;
	public DBEncode(Context context) {
	    openHelper = new DBOpenHelper(context);
	}
	
	public void inert(String time,String onlinename,String code,String type){
		// Trimming before the insert caps the table at 10001 rows right after each insert.
		overflow();//自动检测是否存在溢出
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("insert into encode ([time], [name], [code], [type]) values(?, ?, ?, ?)",																
				new Object[]{time, onlinename, code, type});  
		db.close();
	}
	
	private void overflow(){
		 SQLiteDatabase db = openHelper.getWritableDatabase();
        // Keeps the newest 10000 ids. With ids 1 to 10003 the subquery picks 3 and deletes 1 to 3;
        // with 10000 rows or fewer it yields NULL and nothing is deleted.
        String sqlcmd = "delete from encode where id <=(select id from encode order by [id] desc limit 10000,1)";
        db.execSQL(sqlcmd);  
    	 db.close();
	}
	  
	public void delete(String delID){
  		SQLiteDatabase db = openHelper.getWritableDatabase();
		// delID must be a comma-separated id list, e.g. "2,5", since it is pasted straight into
		// the IN clause.
		String sqlcmd = "delete from encode where id in("+ delID +")";				
		db.execSQL(sqlcmd);  
    	db.close();
	}
	 
	public int total(){
		int num = 0;
		try{
 			SQLiteDatabase db = openHelper.getReadableDatabase();
	 		Cursor cursor = db.rawQuery("select count(*) as num from encode", null);
	 		cursor.moveToFirst(); 
	 		num = cursor.getInt(cursor.getColumnIndex("num"));		 		
			cursor.close(); 
	 		db.close();  
	 		 
 		}catch(Exception err){
 			// The stack trace is printed, and 0 is returned, the same value as an empty table.
 			err.printStackTrace();
 			num = 0;
 		}
 		return num;
 	}
  
	/**
	 * 
	 * @param row_index 开始记载数 
	 * @param row_count 记载个数
	 */
	public List<HistoryEncodeData> getList(int row_index,int row_count){
	    List<HistoryEncodeData> dataList = null; 
    	SQLiteDatabase db = openHelper.getReadableDatabase();  
    	// row_index is the offset and row_count the page size, so getList(0,20) returns the 20
    	// newest rows; the result stays null when the page is empty.
    	String sqlcmd = "select [id], [time], [name], [code], [type] from encode order by [id] desc limit "+row_index+","+row_count;
    	Cursor cursor = db.rawQuery(sqlcmd, null);  
       	while(cursor.moveToNext()){     		
      		HistoryEncodeData historydata = new HistoryEncodeData();
      		historydata.id = cursor.getInt(cursor.getColumnIndex("id"));
      		historydata.name = cursor.getString(cursor.getColumnIndex("name"));
      		historydata.time = cursor.getString(cursor.getColumnIndex("time"));
      		historydata.code = cursor.getString(cursor.getColumnIndex("code"));
      		historydata.type = cursor.getString(cursor.getColumnIndex("type"));
     		if(dataList == null)
     			dataList = new ArrayList<HistoryEncodeData>();
    		dataList.add(historydata);
	    }
        cursor.close(); 
        db.close();
        return dataList;
	}
}
