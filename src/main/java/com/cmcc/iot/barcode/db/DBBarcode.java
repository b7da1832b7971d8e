/*
 * Stores barcode log rows in the barcodelist table through a DBOpenHelper. Every method opens its
 * own database handle and closes it before returning, so calls need no particular order.
 */
package com.cmcc.iot.barcode.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.data.BarcodeLog;

import java.util.ArrayList;
import java.util.List;

public class DBBarcode {
	DBOpenHelper openHelper;
	public DBBarcode(Context context) {
	    openHelper = new DBOpenHelper(context);
	}

	//插入数据
	public void inert(BarcodeLog _bcode){
  		 SQLiteDatabase db = openHelper.getWritableDatabase();
 		 // Mobile, time and barcode are bound as parameters; the id column is not written here,
 		 // yet getUserList reads it back.
 		 db.execSQL("insert into barcodelist ([mobile], [time], [barcode]) values(?, ?, ?)",
             new Object[]{_bcode.mobile, _bcode.time, _bcode.barcode});  
         db.close();
	}

	//删除数据
	public void delete(String delID){
   		SQLiteDatabase db = openHelper.getWritableDatabase();
		// delID is pasted into the IN list as written, so it must be a comma-separated id list,
		// e.g. "3,7" removes rows 3 and 7.
		String sqlcmd = "delete from barcodelist where id in("+ delID +")";
 		db.execSQL(sqlcmd);  
     	db.close();
	}

	//加载所有数据
	public List<BarcodeLog> getUserList(){
    	// Stays null until the first row is read, so an empty table yields null rather than an
    	// empty list.
    	List<BarcodeLog> dataList = null;
    	SQLiteDatabase db = openHelper.getReadableDatabase();  
    	// No ORDER BY, so rows come back in whatever order SQLite yields.
    	String sqlcmd = "select * from barcodelist"; 
    	Cursor cursor = db.rawQuery(sqlcmd, null);  
    	while(cursor.moveToNext()){     		
    		BarcodeLog userdata = new BarcodeLog(); 
    		userdata.id = cursor.getInt(cursor.getColumnIndex("id"));
    		userdata.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
    		userdata.time = cursor.getString(cursor.getColumnIndex("time"));
    		userdata.barcode = cursor.getString(cursor.getColumnIndex("barcode"));    		
    		if(dataList == null)
    			dataList = new ArrayList<BarcodeLog>();
    		dataList.add(userdata);
		}
        cursor.close(); 
        db.close();  
        return dataList;
	}
}
