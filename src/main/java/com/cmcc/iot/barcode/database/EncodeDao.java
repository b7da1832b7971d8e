/*
 * Stores codes the user has generated in the encode table and reads them back as CertDetail
 * objects, newest first and one page at a time. insertEncode trims the table to the newest 10000
 * rows before it inserts, and count gives the total for paging. Every method opens the database
 * through this DAO's own helper and closes it before returning.
 */
package com.cmcc.iot.barcode.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.model.CertDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码生成列表
 * 
 */
public final class EncodeDao extends BaseDao {

	/**
	 * One helper per DAO instance, built from the context passed to the constructor.
	 */
	DatabaseHelper dbHelper;

	public EncodeDao(Context context) {
		super();
		dbHelper = new DatabaseHelper(context);
	}	

	/**
	 * 批量获取
	 * @param offset
	 * @param count
	 * @return
	 */
	public List getPage(int offset, int count) {
		// Stays null when the page has no rows, so callers get null rather than an empty list.
		List cl = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// SQLite reads "limit offset,count" as skip, then take: getPage(20, 10) returns the 21st
		// to 30th newest rows by id.
		String sql = "select [id], [time], [name], [code], [type], [imgstyle] from " + "encode"
				+ " order by [id] desc limit " + offset + "," + count;
		Cursor c = db.rawQuery(sql, null);
		// HistoryList shows subject (name), issuer (time) and validFrom (type); serial is the code, validTo its style.
		if (c.moveToNext()) {
			CertDetail existing = new CertDetail();
			existing.id = c.getInt(c.getColumnIndex("id"));
			existing.subject = c.getString(c.getColumnIndex("name"));
			existing.issuer = c.getString(c.getColumnIndex("time"));
			existing.serial = c.getString(c.getColumnIndex("code"));
			existing.validFrom = c.getString(c.getColumnIndex("type"));
			existing.validTo = c.getString(c.getColumnIndex("imgstyle"));
			if (cl == null) {
				cl = new ArrayList<CertDetail>();
			}
			cl.add(existing);
			while (c.moveToNext()) {
				existing = new CertDetail();
				existing.id = c.getInt(c.getColumnIndex("id"));
				existing.subject = c.getString(c.getColumnIndex("name"));
				existing.issuer = c.getString(c.getColumnIndex("time"));
				existing.serial = c.getString(c.getColumnIndex("code"));
				existing.validFrom = c.getString(c.getColumnIndex("type"));
				existing.validTo = c.getString(c.getColumnIndex("imgstyle"));
				cl.add(existing);
			}
		}
		c.close();
		db.close();
		return cl;
	}

	
	/**
	 * 批量删除
	 * @param ids
	 */
	public void deleteByIds(String ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// ids must be a comma-separated list of numeric ids such as "3,5,9"; it is pasted into the
		// IN clause as given.
		db.execSQL("delete from " + "encode" + " where id in(" + ids + ")");
		db.close();
	}
	
	/**
	 * 添加二维码生成数据，插入前只保留最近的10000条记录
	 */
	public void insertEncode(String datetime, String name, String code, String type, String imgstyle) {
		// 删除超过限制范围的数据
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The subquery picks the 10001st newest id, and that row and every older one are deleted.
		// Example: with ids 1–10005 it yields 5, so ids 1–5 go, 10000 rows remain, and there are
		// 10001 after the insert. With 10000 rows or fewer the subquery is NULL and nothing is
		// deleted.
		db.execSQL("delete from " + "encode" + " where id <="
				+ "(select id from " + "encode" + " order by [id] desc limit 10000,1)");
		db.close();

		// 插入
		SQLiteDatabase db1 = dbHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put("time", datetime);
		initialValues.put("name", name);
		initialValues.put("code", code);
		initialValues.put("type", type);
		initialValues.put("imgstyle", imgstyle);
		db1.insert("encode", "name", initialValues);
		db1.close();

	}
	
	/**
	 * 记录总数，出错时返回0
	 */
	public int count() {
		int count = 0;
		SQLiteDatabase db;
		try {
			db = dbHelper.getReadableDatabase();
			String sql = "select count(*) as num from " + "encode";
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
}
