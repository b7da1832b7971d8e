/*
 * Stores saved scan results in the collection table, each with a time, name, code and integer
 * type. The class serves them as pages, as per-type counts, as a fixed 12-slot menu, or as the
 * neighbours of a given id. Ids stand in for insertion order: paging sorts by descending id, and
 * neighbour and position lookups compare ids numerically. inert trims old rows through overflow
 * before each insert. Every method opens and closes its own handle.
 */
package com.cmcc.iot.barcode.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.common.Function;
import com.cmcc.iot.barcode.data.CollectListData;
import com.cmcc.iot.barcode.data.HistoryData;
import com.cmcc.iot.barcode.data.LocalFilePageNum;
import com.cmcc.iot.barcode.data.LocalFileRetativeData;

import java.util.ArrayList;
import java.util.List;

public class DBCollection {
	DBOpenHelper openHelper;
	public DBCollection(Context context) {
	    openHelper = new DBOpenHelper(context);
	}
  
	public boolean inert(String time,String onlinename,String code,int type){
 		 try{
  			 // Trimming runs before the insert, so the table holds at most 10001 rows right after
  			 // an insert.
  			 overflow(); //自动检测是否存在溢出
  	  		 SQLiteDatabase db = openHelper.getWritableDatabase();
  	 		 db.execSQL("insert into collection ([time], [name], [code], [type]) values(?, ?, ?, ?)",
                    new Object[]{time, onlinename, code, type});  
  	         db.close();
  	         return true;
 		 }catch(Exception e){
  			 return false;
 		 }
  	}
 	 
  	private void overflow(){
   		 SQLiteDatabase db = openHelper.getWritableDatabase();
         // The subquery picks the id at offset 10000 in descending order, and every id up to it is
         // deleted. With ids 1 to 10005 it picks 5 and deletes 1 to 5, leaving the newest 10000.
         // With 10000 rows or fewer the subquery is NULL and nothing matches.
         String sqlcmd = "delete from collection where id <=(select id from collection order by [id] desc limit 10000,1)";
         db.execSQL(sqlcmd);  
     	 db.close();  
	}
    
     public void delete(int id){
   	   	SQLiteDatabase db = openHelper.getWritableDatabase();
		// Deletes a single row by its integer id.
		String sqlcmd = "delete from collection where id="+id;
 		db.execSQL(sqlcmd);  
     	db.close();
	}
 	 
 	 public void delete(String delID){
   		SQLiteDatabase db = openHelper.getWritableDatabase();
		// delID is pasted in as written and must be a comma-separated id list such as "4,9".
		String sqlcmd = "delete from collection where id in("+ delID +")";
 		db.execSQL(sqlcmd);  
     	db.close();
	}
   
 	 public int total(int btype){
  		 try{
  			 SQLiteDatabase db = openHelper.getReadableDatabase();
	  		 // count(*) always yields one row, so num is 0 for a type with no entries.
	  		 Cursor cursor = db.rawQuery("select count(*) as num from collection where type="+btype, null);
	  		 cursor.moveToFirst(); 
	  		 int num = cursor.getInt(cursor.getColumnIndex("num"));
	  		 cursor.close(); 
	         db.close();  
	         return num;
  		 }catch(Exception e){
  			 // Errors also report 0, so a failure looks the same as an empty type.
  			 return 0;
  		 }
  	}
  
 	 /**
 	  * 
 	  * @param type 记载类型
 	  * @param row_index 开始记载数
 	  * @param row_count 记载个数
 	  */
 	 public List<HistoryData> getList(int type,int row_index,int row_count){
 	      List<HistoryData> dataList = null; 
    	 SQLiteDatabase db = openHelper.getReadableDatabase();  
    	 // row_index is the offset and row_count the page size, newest id first. getList(2,0,20)
    	 // returns the 20 highest-id rows of type 2, and getList(2,20,20) the next 20. Returns
    	 // null when the page is empty.
    	 String sqlcmd = "select [id], [time], [name], [code], [type] from collection where type="+type+" order by [id] desc limit "+row_index+","+row_count;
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
  
 	 public List<CollectListData> getMenuList(){
  		 List<CollectListData> dataList = null; 
   		 SQLiteDatabase db = openHelper.getReadableDatabase();  
    	 String sqlcmd = "select [type] from collection"; 
    	 Cursor cursor = db.rawQuery(sqlcmd, null);  
    	 // Fills 12 fresh entries first, so the list always has 12 slots, even for an empty table;
    	 // slot i is meant for type i.
    	 for(int i = 0; i < 12; i ++)
    	 {
    		 CollectListData clData = new CollectListData();
    		 if(dataList == null)
     			dataList = new ArrayList<CollectListData>();
    	     dataList.add(clData);
    	 }
    	 
    	 while(cursor.moveToNext()){     		
    		int mtype = cursor.getInt(cursor.getColumnIndex("type"));
    		// The stored type is used directly as the list index, so types are expected to fall
    		// between 0 and 11.
    		dataList.get(mtype).type = mtype;
    	 	// The name is looked up only while the slot's name is still empty, normally on the
    	 	// first row of that type.
    	 	if(dataList.get(mtype).name.toString().length() <= 0)
    			dataList.get(mtype).name = Function.getTypeName(mtype);
    		// totalnum ends as the number of rows of that type.
    		dataList.get(mtype).totalnum ++;
    	 	dataList.get(mtype).iconid = Function.getTypeIconId(mtype);    		
	    }
        cursor.close(); 
        db.close();
        return dataList;
	}
  	
    /**
     * position counts rows of type btype whose id is below currentid, and count counts all of
     * them. With ids 3, 8 and 12 and currentid 8, position is 1 and count is 3.
     */
    public LocalFilePageNum getTypeCount(int currentid,int btype){
    	LocalFilePageNum temp = new LocalFilePageNum();
    	SQLiteDatabase db = openHelper.getReadableDatabase();  
    	String sqlcmd = "select [type], [id] from collection where type="+btype; 
    	Cursor cursor = db.rawQuery(sqlcmd, null);  
      	while(cursor.moveToNext()){     		
    		int thisid = cursor.getInt(cursor.getColumnIndex("id"));   			
    		if(thisid < currentid)
     			temp.position ++;
     		temp.count ++;
	    }
        cursor.close(); 
        db.close();
        return temp;
	}
  	 
    /**
     * predata keeps the last lower-id row the cursor yields, and nextdata the first higher-id row
     * after currentid's own row. With no ORDER BY, this relies on the row order the query returns.
     * For ids 3, 8 and 12 in ascending order and currentid 8, predata is row 3 and nextdata is row
     * 12.
     */
    public LocalFileRetativeData getRelativeData(int currentid,int btype){
    	LocalFileRetativeData temp = new LocalFileRetativeData();
    	SQLiteDatabase db = openHelper.getReadableDatabase();
    	String sqlcmd = "select [id], [time], [name], [code], [type] from collection where type="+btype; 
    	Cursor cursor = db.rawQuery(sqlcmd, null);  
    	// Set when currentid's own row is seen and cleared once nextdata is taken. If currentid is
    	// absent from the type, nextdata stays unset.
    	boolean state = false;
      	while(cursor.moveToNext()){     		
       		HistoryData historydata = new HistoryData();
      		historydata.id = cursor.getInt(cursor.getColumnIndex("id"));
      		historydata.name = cursor.getString(cursor.getColumnIndex("name"));
      		historydata.time = cursor.getString(cursor.getColumnIndex("time"));
      		historydata.code = cursor.getString(cursor.getColumnIndex("code"));
       		historydata.type = cursor.getInt(cursor.getColumnIndex("type"));   			
    		int thisid = cursor.getInt(cursor.getColumnIndex("id"));
    		if(thisid < currentid)
     			temp.predata = historydata;
    		else if(thisid == currentid)
    			state = true;
     		else if(thisid > currentid && state){
    			state = false;
    			temp.nextdata = historydata;
     		}
	    }
        cursor.close(); 
        db.close();
        return temp;
	}             
}
