/*
 * Manages saved codes in the collection table, each row holding id, time, name, code and type.
 * Most queries filter by type: queryTypeSummaries builds per-type totals, queryPage reads one page
 * newest first, and countBefore and findNeighbors place one row among the others of its type.
 * insertTrimmed cuts the table back to the newest rows before adding one. Every method opens its
 * own database handle and closes it before returning.
 */
package com.cmcc.iot.barcode.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.BarcodeItem;
import com.cmcc.iot.barcode.model.HitCounter;
import com.cmcc.iot.barcode.model.Neighbors;
import com.cmcc.iot.barcode.model.ViewConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 收藏Dao
 *
 */
public final class CollectionDao {

	DatabaseHelper dbHelper;

	public CollectionDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 统计指定类型中id小于给定id的条数及总数
	 *
	 * @param id
	 *            int
	 * @param type
	 *            int
	 */
	public final HitCounter countBefore(int id, int type) {
		// matched counts rows of type type whose id is below id; total counts all rows of that
		// type. With ids 2, 5 and 9 and id 6, matched is 2 and total is 3.
		HitCounter hitCounter = new HitCounter();
		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		Cursor cursor = readableDatabase.rawQuery(
				"select [type], [id] from collection where type=" + type,
				null);
		while (cursor.moveToNext()) {
			if (cursor.getInt(cursor
					.getColumnIndex("id")) < id) {
				hitCounter.matched++;
			}
			hitCounter.total++;
		}
		cursor.close();
		readableDatabase.close();

		return hitCounter;
	}

	/**
	 * 按类型统计收藏（共15种类型）
	 */
	public final List queryTypeSummaries() {
		List list = null;

		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		Cursor cursor = readableDatabase.rawQuery("select [type] from " + "collection", null);
		// One ViewConfig is created for each type slot 0 to 14 before any row is read, so the
		// result is never null and always has 15 entries; a slot with no rows keeps kind 0, count
		// 0, an empty label and the default icon.
		for (int i = 0; i < 15; i++) {
			ViewConfig viewConfig = new ViewConfig();
			if (list == null) {
				list = new ArrayList();
			}
			list.add(viewConfig);
		}
		while (cursor.moveToNext()) {
			// The stored type is used directly as the list index, so it must lie between 0 and 14
			// or list.get throws. For rows of types 3, 3 and 7, slot 3 ends with count 2 and slot
			// 7 with count 1.
			int i = cursor.getInt(cursor
					.getColumnIndex("type"));
			((ViewConfig) list.get(i)).kind = i;
			// The label is looked up only for the first row of a type, while it still holds the
			// empty default.
			if (((ViewConfig) list.get(i)).label.toString().length() <= 0) {
				((ViewConfig) list.get(i)).label = BarcodeUtils.typeLabel(i);
			}
			((ViewConfig) list.get(i)).count++;
			((ViewConfig) list.get(i)).iconRes = BarcodeUtils
					.iconForType(i);
		}
		cursor.close();
		readableDatabase.close();

		return list;
	}

	/**
	 * 分页查询指定类型
	 *
	 * @param type
	 *            int
	 * @param offset
	 *            int
	 * @param pageSize
	 *            int
	 */
	public final List queryPage(int type, int offset, int pageSize) {
		List list = null;

		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		// limit offset,pageSize skips offset rows and returns at most pageSize, newest id
		// first. For example, 20,10 gives the 21st to 30th newest. Returns null when no row
		// matches.
		Cursor cursor = readableDatabase.rawQuery(
				"select [id], [time], [name], [code], [type] from collection where type="
						+ type + " order by [id] desc limit " + offset
						+ "," + pageSize, null);

		while (cursor.moveToNext()) {
			BarcodeItem barcodeItem = new BarcodeItem();
			barcodeItem.id = cursor.getInt(cursor
					.getColumnIndex("id"));
			barcodeItem.name = cursor.getString(cursor
					.getColumnIndex("name"));
			barcodeItem.time = cursor.getString(cursor
					.getColumnIndex("time"));
			barcodeItem.code = cursor.getString(cursor
					.getColumnIndex("code"));
			barcodeItem.type = cursor.getInt(cursor
					.getColumnIndex("type"));
			if (list == null) {
				list = new ArrayList();
			}
			list.add(barcodeItem);
		}
		cursor.close();
		readableDatabase.close();

		return list;
	}

	/**
	 * delete by id
	 *
	 * @param id
	 *            int
	 */
	public final void deleteById(int id) {
		SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
		writableDatabase.execSQL("delete from " + "collection" + " where id="
				+ id);
		writableDatabase.close();
	}

	/**
	 * 根据Id组删除
	 *
	 * @param s
	 *            String 以逗号分隔的id列表
	 */
	public final void deleteByIds(String s) {
		SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
		// s must be a comma-separated id list such as "4,8", and it is placed into in(...) as
		// given.
		writableDatabase.execSQL("delete from " + "collection" + " where id in("
				+ s + ")");
		writableDatabase.close();
	}

	/**
	 * 是否存在
	 *
	 * @param code
	 *            String
	 * @param type
	 *            int
	 */
	public final boolean exists(String code, int type) {
		boolean isExist;

		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		// Matches on both code and type, so the same code saved under another type does not count;
		// the result is true when at least one row matches.
		Cursor cursor = readableDatabase.query("collection", null,
				"code=? AND type=?", new String[] { code,
						String.valueOf(type) }, null, null, null);
		if (cursor == null) {
			readableDatabase.close();
			isExist = false;
		} else if (cursor.getCount() <= 0) {
			cursor.close();
			readableDatabase.close();
			isExist = false;
		} else {
			cursor.close();
			readableDatabase.close();
			isExist = true;
		}
		return isExist;
	}

	/**
	 * 更新名字
	 *
	 * @param name
	 *            String
	 * @param code
	 *            String
	 */
	public final boolean updateName(String name, String code) {
		// Renames every row with this code. true is returned whenever no exception is thrown,
		// including when no row has that code.
		boolean updateStatus = true;
		try {
			SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("name", name);
			writableDatabase.update("collection", contentValues,
					"code=?", new String[] { code });
			writableDatabase.close();
		} catch (Exception e) {
			updateStatus = false;
		}
		return updateStatus;
	}

	/**
	 * 插入收藏，插入前删除超出最新10000条之外的旧记录
	 *
	 * @param time
	 *            String
	 * @param name
	 *            String
	 * @param code
	 *            String
	 * @param type
	 *            int
	 */
	public final boolean insertTrimmed(String time,
			String name, String code, int type) {
		boolean insertStatus = false;
		try {
			SQLiteDatabase writableDatabase1 = this.dbHelper.getWritableDatabase();
			// The subquery picks the 10001st newest id, and deleting every id up to it keeps the
			// newest 10000 rows before the insert. With ids 1 to 10005 it returns 5 and ids 1 to 5
			// are removed; with 10000 rows or fewer it returns no row and nothing is deleted.
			writableDatabase1.execSQL(
					"delete from " + "collection" + " where id <=(select id from "
							+ "collection" + " order by [id] desc limit 10000,1)");
			writableDatabase1.close();
			SQLiteDatabase writableDatabase2 = this.dbHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("time", time);
			contentValues.put("name", name);
			contentValues.put("code", code);
			contentValues.put("type", Integer.valueOf(type));
			// "name" is the null column hack. The row id that insert returns is not checked, so
			// insertStatus reflects only whether an exception was thrown.
			writableDatabase2.insert("collection", "name", contentValues);
			writableDatabase2.close();
			insertStatus = true;
		} catch (Exception e) {
			insertStatus = false;
		}
		return insertStatus;
	}

	/**
	 * 根据type计数
	 *
	 * @param type
	 *            int
	 */
	public final int countByType(int type) {
		int count;
		try {
			SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
			Cursor cursor = readableDatabase.rawQuery(
					"select count(*) as num from collection where type="
							+ type, null);
			// count(*) gives one row even for a type with no rows, yielding 0; any exception also
			// yields 0.
			cursor.moveToFirst();
			int c = cursor.getInt(cursor.getColumnIndex("num"));
			count = c;
			cursor.close();
			readableDatabase.close();
		} catch (Exception e) {
			count = 0;
		}
		return count;
	}

	/**
	 * find neighbors
	 *
	 * @param id
	 *            int
	 * @param type
	 *            int
	 */
	public final Neighbors findNeighbors(int id, int type) {
		Neighbors neighbors = new Neighbors();
		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		Cursor cursor = readableDatabase
				.rawQuery(
						"select [id], [time], [name], [code], [type] from collection where type="
								+ type, null);

		// Set when the row with the given id is reached and cleared once next is filled, so next
		// is the first larger-id row that follows it in cursor order.
		boolean findNext = false;
		while (cursor.moveToNext()) {
			BarcodeItem barcodeItem = new BarcodeItem();
			barcodeItem.id = cursor.getInt(cursor
					.getColumnIndex("id"));
			barcodeItem.name = cursor.getString(cursor
					.getColumnIndex("name"));
			barcodeItem.time = cursor.getString(cursor
					.getColumnIndex("time"));
			barcodeItem.code = cursor.getString(cursor
					.getColumnIndex("code"));
			barcodeItem.type = cursor.getInt(cursor
					.getColumnIndex("type"));
			int i = cursor.getInt(cursor.getColumnIndex("id"));
			// previous is overwritten by each smaller-id row, so it ends as the last such row in
			// cursor order; since the query sets no order, that is the largest smaller id only
			// when rows arrive in ascending id order. With rows 2, 5, 9 and id 5, previous is 2
			// and next is 9; if id is absent, next stays null.
			if (i < id) {
				neighbors.previous = barcodeItem;
			} else {
				if (i == id) {
					findNext = true;
				} else {
					if (i > id) {
						if (findNext) {
							neighbors.next = barcodeItem;
							findNext = false;
						}
					}
				}
			}
		}
		cursor.close();
		readableDatabase.close();

		return neighbors;
	}

	/**
	 * 是否名字匹配
	 *
	 * @param code
	 *            String
	 * @param name
	 *            String
	 */
	public final boolean isNameMatch(String code, String name) {
		boolean isMatch;
		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		Cursor cursor = readableDatabase.query("collection", null, "code=?",
				new String[] { code }, null, null, null);
		if (cursor == null) {
			readableDatabase.close();
			isMatch = false;
		} else if (cursor.getCount() <= 0) {
			cursor.close();
			readableDatabase.close();
			isMatch = false;
		} else {
			try {
				// Only the first row with this code is compared. TextUtils.equals treats two nulls
				// as equal, so a null name matches a row whose stored name is null.
				if (cursor.moveToNext()) {
					if (TextUtils.equals(name, cursor.getString(cursor.getColumnIndex("name")))) {
						cursor.close();
						readableDatabase.close();
						isMatch = true;
					} else {
						cursor.close();
						readableDatabase.close();
						isMatch = false;
					}
				} else {
					isMatch = false;
				}
			} catch (Exception e) {
				cursor.close();
				readableDatabase.close();
				isMatch = false;
			}
		}
		return isMatch;
	}
}
