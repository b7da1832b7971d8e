/*
 * Keeps saved login entries, each a mobile value with its pwd, in the userlist table, with one row
 * per mobile.
 */
package com.cmcc.iot.barcode.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

// 用户信息的Db
public class DBUser {

	DBOpenHelper openHelper;

	public DBUser(Context context) {
		openHelper = new DBOpenHelper(context);
	}

	// 新增用户数据
	public void inert(String user, String pwd) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Deleting any existing row for this mobile before inserting keeps each mobile unique, and
		// it gives the newest save the highest id.
		String sql = "delete from " + DBOpenHelper.table_userlist
				+ " where [moblie]=?";
		db.execSQL(sql, new Object[] { user });
		sql = "insert into " + DBOpenHelper.table_userlist
				+ " ([moblie], [pwd]) values(?, ?)";
		db.execSQL(sql, new Object[] { user, pwd });
		db.close();
	}

	// 获取历史用户数据
	public List<UserInfo> getUserList() {
		List<UserInfo> userList = null;
		SQLiteDatabase db = openHelper.getReadableDatabase();
		String sql = "select * from " + DBOpenHelper.table_userlist
				+ " order by [id] desc";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			UserInfo userInfo = new UserInfo();
			userInfo.moblie = cursor.getString(cursor.getColumnIndex("moblie"));
			userInfo.pwd = cursor.getString(cursor.getColumnIndex("pwd"));
			if (userList == null) {
				userList = new ArrayList<UserInfo>();
			}
			userList.add(userInfo);
		}
		cursor.close();
		db.close();
		return userList;
	}

}
