/*
 * Keeps the scan history in the history table. insertHistory adds a scan after trimming the table
 * to the newest 10000 rows, getPage returns pages of BarcodeItem newest first, count gives the
 * total for paging, and updateName and deleteByIds edit stored entries. Every method opens the
 * database through this DAO's own helper and closes it before returning.
 */
package com.cmcc.iot.barcode.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.model.BarcodeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录 
 * 
 */
public final class HistoryDao {

	DatabaseHelper dbHelper;

	public HistoryDao(Context context) {
		super();
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 记录总数，出错时返回0
	 */
	public int count() {
		int count = 0;
		SQLiteDatabase db;
		try {
			db = dbHelper.getReadableDatabase();
			String sql = "select count(*) as num from " + "history";
			Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			count = c.getInt(c.getColumnIndex("num"));
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}
	
	/**
	 * 批量获取
	 * 
	 * @param offset
	 * @param count
	 * @return
	 */
	public List getPage(int offset, int count) {
		// Stays null when the page is empty. Otherwise rows come in descending id order, so
		// getPage(0, 20) gives the 20 newest scans.
		List cl = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select [id], [time], [name], [code], [type] from " + "history"
				+ " order by [id] desc limit " + offset + "," + count;
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToNext()) {
			BarcodeItem existing = new BarcodeItem();
			existing.id = c.getInt(c.getColumnIndex("id"));
			existing.name = c.getString(c.getColumnIndex("name"));
			existing.time = c.getString(c.getColumnIndex("time"));
			existing.code = c.getString(c.getColumnIndex("code"));
			// Here type is read as an int, unlike the text type column of the encode table.
			existing.type = c.getInt(c.getColumnIndex("type"));
			if (cl == null) {
				cl = new ArrayList<BarcodeItem>();
			}
			cl.add(existing);
			while (c.moveToNext()) {
				existing = new BarcodeItem();
				existing.id = c.getInt(c.getColumnIndex("id"));
				existing.name = c.getString(c.getColumnIndex("name"));
				existing.time = c.getString(c.getColumnIndex("time"));
				existing.code = c.getString(c.getColumnIndex("code"));
				existing.type = c.getInt(c.getColumnIndex("type"));
				cl.add(existing);
			}
		}
		c.close();
		db.close();
		return cl;
	}

	/**
	 * 批量删除
	 * 
	 * @param ids
	 */
	public void deleteByIds(String ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// ids is a comma-separated id list such as "4,7", inserted into the IN clause unchanged.
		db.execSQL("delete from " + "history" + " where id in(" + ids + ")");
		db.close();
	}

	/**
	 * 批量更新名称
	 * 
	 * @param barcode
	 * @param name
	 */
	public void updateName(String barcode, String name) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put("name", name);
		// Matches on the current name, not on the code: every row whose name equals the barcode
		// argument gets the new name, and nothing changes if no row matches.
		db.update("history", initialValues, "name=?", new String[] { barcode });
		db.close();
	}

	/**
	 * 添加历史记录，插入前只保留最近的10000条记录
	 */
	public void insertHistory(String datetime, String name, String code, int type) {
		// 删除超过限制范围的数据
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The 10001st newest id and all older rows are deleted, which leaves 10000 rows before the
		// insert. In a smaller table the subquery returns NULL and nothing is deleted.
		db.execSQL("delete from " + "history" + " where id <="
				+ "(select id from " + "history" + " order by [id] desc limit 10000,1)");
		db.close();

		// 插入
		SQLiteDatabase db1 = dbHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put("time", datetime);
		initialValues.put("name", name);
		initialValues.put("code", code);
		initialValues.put("type", type);
		db1.insert("history", "name", initialValues);
		db1.close();
	}

}
