/*
 * Records scan history in the history table, each row with a time, name, code and integer type.
 * inert trims old rows before inserting, delete takes an id list, total counts all rows and
 * returns 0 on error, and getList pages newest id first. Each method opens and closes its own
 * handle.
 */
package com.cmcc.iot.barcode.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.data.HistoryData;

import java.util.ArrayList;
import java.util.List;

public class DBHistory {
	 DBOpenHelper openHelper;
	 public DBHistory(Context context) {
	    openHelper = new DBOpenHelper(context);
	}
	
	public void inert(String time,String onlinename,String code,int type){
 		// Trimming first caps the table at 10001 rows right after each insert.
 		overflow();//自动检测是否存在溢出
 		SQLiteDatabase db = openHelper.getWritableDatabase();
 		db.execSQL("insert into history ([time], [name], [code], [type]) values(?, ?, ?, ?)",
                new Object[]{time, onlinename, code, type});  
   		db.close();
	}
	 
	private void overflow(){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The subquery finds the id at offset 10000 in descending order, and every id up to it is
		// removed. With ids 1 to 10002 it picks 2 and deletes 1 and 2; with 10000 rows or fewer it
		// is NULL and nothing is deleted.
		String sqlcmd = "delete from history where id <=(select id from history order by [id] desc limit 10000,1)";
 		db.execSQL(sqlcmd);  
     	db.close();
	}
	 
	public void delete(String delID){
  		SQLiteDatabase db = openHelper.getWritableDatabase();
		// delID is inserted verbatim and must be a comma-separated id list such as "1,6".
		String sqlcmd = "delete from history where id in("+ delID +")";
 		db.execSQL(sqlcmd);  
     	db.close();
	}
	 
	public int total(){
		int num = 0;
	 	try{
  			SQLiteDatabase db = openHelper.getReadableDatabase();
 	 		Cursor cursor = db.rawQuery("select count(*) as num from history", null);
 	 		cursor.moveToFirst(); 
 	 		num = cursor.getInt(cursor.getColumnIndex("num"));		 		
 			cursor.close(); 
 	 		db.close();  
 			return num;
  		}catch(Exception err){
  			// A failure prints the trace and yields 0, the same as an empty table.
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
	public List<HistoryData> getList(int row_index,int row_count){
		List<HistoryData> dataList = null; 
		SQLiteDatabase db = openHelper.getReadableDatabase();  
		// row_index is the offset and row_count the page size. For example, getList(20,20) returns
		// the 21st to 40th newest rows, and an empty page returns null.
		String sqlcmd = "select [id], [time], [name], [code], [type] from history order by [id] desc limit "+row_index+","+row_count;
		Cursor cursor = db.rawQuery(sqlcmd, null);  
	 	while(cursor.moveToNext()){     		
	  		HistoryData historydata = new HistoryData();
	  		historydata.id = cursor.getInt(cursor.getColumnIndex("id"));
	  		historydata.name = cursor.getString(cursor.getColumnIndex("name"));
	  		historydata.time = cursor.getString(cursor.getColumnIndex("time"));
	  		historydata.code = cursor.getString(cursor.getColumnIndex("code"));
	   		historydata.type = cursor.getInt(cursor.getColumnIndex("type"));
	 		if(dataList == null)
	 			dataList = new ArrayList<HistoryData>();
			dataList.add(historydata);
		}
	    cursor.close(); 
	    db.close();  
	    return dataList;
	}
}
