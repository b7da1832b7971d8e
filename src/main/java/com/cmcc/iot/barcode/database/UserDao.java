/*
 * Remembers mobile numbers with their passwords in userlist, one row per number. save replaces any
 * earlier row for the number, and findAll returns every entry newest first as KeyValue pairs.
 */
package com.cmcc.iot.barcode.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料相关
 * 
 */
public final class UserDao {
	
	DatabaseHelper dbHelper;

	public UserDao(Context context) {
		super();
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 获取全部
	 * 
	 * @return
	 */
	public List findAll() {
		List cl = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Descending id puts the most recently saved number first, because save always inserts a
		// new row.
		String sql = "select * from " + "userlist"
				+ " order by [id] desc";
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToNext()) {
			KeyValue existing = new KeyValue();
			// The schema spells the column moblie, so this name must stay exactly as it is.
			existing.key = c.getString(c.getColumnIndex("moblie"));
			existing.value = c.getString(c.getColumnIndex("pwd"));
			if (cl == null) {
				cl = new ArrayList<KeyValue>();
			}
			cl.add(existing);
			while (c.moveToNext()) {
				existing = new KeyValue();
				existing.key = c.getString(c.getColumnIndex("moblie"));
				existing.value = c.getString(c.getColumnIndex("pwd"));
				cl.add(existing);
			}
		}
		c.close();
		db.close();
		return cl;
	}
	
	/**
	 * 保存某用户的密码，同一号码只保留一条记录
	 * 
	 * @param key
	 * @param value
	 */
	public void save(String key, String value) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deleting first keeps one row per number. Saving an existing number again gives it a new,
		// higher id and moves it to the top of findAll.
		db.delete("userlist", "moblie=?", new String[] { key });
		ContentValues initialValues = new ContentValues();
		initialValues.put("moblie", key);
		initialValues.put("pwd", value);
		db.insert("userlist", "pwd", initialValues);
		db.close();
	}

}
