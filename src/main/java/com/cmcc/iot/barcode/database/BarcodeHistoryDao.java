/*
 * Reads, adds and removes scan history rows in the barcodelist table, mapping each row to a
 * BarcodeLog by the column names id, mobile, time and barcode. Each method opens its own database
 * handle from a DatabaseHelper built on the given Context and closes it before returning.
 */
package com.cmcc.iot.barcode.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.data.BarcodeLog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 扫描记录数据操作类
 *
 */
public final class BarcodeHistoryDao {

	DatabaseHelper dbHelper;

	public BarcodeHistoryDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 查询所有扫描记录
	 *
	 */
	public final List queryAll() {
		// Stays null until the first row is read, so an empty table returns null rather than an
		// empty list, and callers must check for null.
		List list = null;

		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		Cursor cursor = readableDatabase.rawQuery(
				"select * from " + "barcodelist",
				null);
		while (cursor.moveToNext()) {
			BarcodeLog barcodeRecord = new BarcodeLog();
			barcodeRecord.id = cursor
					.getInt(cursor.getColumnIndex("id"));
			barcodeRecord.mobile = cursor.getString(cursor
					.getColumnIndex("mobile"));
			barcodeRecord.time = cursor.getString(cursor
					.getColumnIndex("time"));
			barcodeRecord.barcode = cursor.getString(cursor
					.getColumnIndex("barcode"));

			if (list == null) {
				list = new ArrayList();
			}
			list.add(barcodeRecord);
		}
		cursor.close();
		readableDatabase.close();

		return list;
	}

	/**
	 * 插入一条扫描记录
	 *
	 * @param barcodeRecord
	 *            BarcodeLog
	 */
	public final void insert(BarcodeLog barcodeRecord) {
		// Only mobile, time and barcode are written and the database assigns id, so any id already
		// set on barcodeRecord is ignored.
		SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
		writableDatabase
				.execSQL(
						"insert into "
								+ "barcodelist"
								+ " ([mobile], [time], [barcode]) values(?, ?, ?)",
						new Object[] { barcodeRecord.mobile, barcodeRecord.time,
								barcodeRecord.barcode });
		writableDatabase.close();
	}

	/**
	 * 删除扫描记录
	 *
	 * @param s
	 *            String 以逗号分隔的id列表
	 */
	public final void deleteByIds(String s) {
		SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
		// s is placed into the in(...) clause as given, so it must be a comma-separated id list
		// such as "3,7", which deletes rows 3 and 7.
		writableDatabase.execSQL("delete from " + "barcodelist"
				+ " where id in(" + s + ")");
		writableDatabase.close();
	}
}
