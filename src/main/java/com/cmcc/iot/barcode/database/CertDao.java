/*
 * Stores certificate entries in the certlist table and reads them back per uid, split by the flag
 * column: queryUnreadByUid returns flag 0 rows and queryByUid returns flag 1 rows. insertAll adds
 * entries whose transactionid is not yet stored, and updateFilePath later records a file path and
 * sets flag to 1, which moves a row from the first query to the second. readCert maps one cursor
 * row to a CertEntry for both queries, and every method opens and closes its own database handle.
 */
package com.cmcc.iot.barcode.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.common.MessageType;
import com.cmcc.iot.barcode.model.CertEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 证书表数据操作类
 *
 */
public final class CertDao {

	DatabaseHelper dbHelper;

	public CertDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Reads the row the cursor currently points at without moving it. A stored type of 0 becomes
	 * MessageType.SMS and any other value becomes MMS, which matches insertAll storing SMS as 0
	 * and everything else as 1.
	 */
	private static CertEntry readCert(Cursor cursor) {
		CertEntry certEntry = null;
		if (cursor != null) {
			certEntry = new CertEntry();
			certEntry.id = cursor.getInt(cursor
					.getColumnIndex("id"));
			certEntry.transactionId = cursor.getString(cursor
					.getColumnIndex("transactionid"));
			certEntry.type = cursor.getInt(cursor
					.getColumnIndex("type")) == 0 ? MessageType.SMS
					: MessageType.MMS;
			certEntry.time = cursor.getString(cursor
					.getColumnIndex("time"));
			certEntry.title = cursor.getString(cursor
					.getColumnIndex("title"));
			certEntry.uid = cursor.getString(cursor
					.getColumnIndex("uid"));
			certEntry.flag = cursor.getInt(cursor
					.getColumnIndex("flag"));
			certEntry.filePath = cursor.getString(cursor
					.getColumnIndex("filepath"));
		}
		return certEntry;
	}

	/**
	 * 根据Uid查询flag为1的记录
	 *
	 * @param uid
	 *            String
	 */
	public final List queryByUid(String uid) {
		// Returns null when the uid has no flag 1 rows; rows come back ordered by the time column,
		// newest first.
		List list = null;

		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		Cursor cursor = readableDatabase.rawQuery("select * from "
						+ "certlist"
						+ " where [uid]=? and [flag]=1 order by [time] desc",
						new String[] { uid });
		while (cursor.moveToNext()) {
			CertEntry certEntry = readCert(cursor);
			if (certEntry != null) {
				if (list == null) {
					list = new ArrayList();
				}
				list.add(certEntry);
			}
		}
		cursor.close();
		readableDatabase.close();

		return list;
	}

	/**
	 * 更新文件存储路径并将flag置为1
	 *
	 * @param id
	 *            int
	 * @param filePath
	 *            String
	 */
	public final void updateFilePath(int id, String filePath) {
		SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
		writableDatabase
				.execSQL(
						"update "
								+ "certlist"
								+ " set [flag]=?, [filepath]=? where [id]=?",
						new Object[] { Integer.valueOf(1),
								filePath, Integer.valueOf(id) });
		writableDatabase.close();
	}

	/**
	 * 根据Uid和id删除
	 *
	 * @param id
	 *            int
	 * @param uid
	 *            String
	 */
	public final void deleteByUid(String uid, int id) {
		// A row is removed only when both uid and id match, so the same id under another uid is
		// left in place.
		SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
		writableDatabase.execSQL("delete from " + "certlist" + " where [uid]=? and [id]=?", new Object[]{uid, Integer.valueOf(id)});
		writableDatabase.close();
	}

	/**
	 * 插入列表，已存在相同transactionid的记录跳过
	 *
	 * @param list
	 *            List
	 */
	public final void insertAll(List list) {
		// A null or empty list does nothing. Each entry is checked against the table just before
		// its own insert, so two entries in one list that share a transactionid produce a single
		// row, because the second finds the row the first has just written.
		if (list != null && list.size() > 0) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				CertEntry certEntry = (CertEntry) iterator.next();
				String s = certEntry.transactionId;
				SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
				Cursor cursor = readableDatabase
						.rawQuery(
								"select count(*) as num from "
										+ "certlist"
										+ " where [transactionid]=?",
								new String[]{ s });
				// count(*) always returns exactly one row, so moveToFirst succeeds and num is 0
				// when the transactionid is new.
				cursor.moveToFirst();
				boolean hasPara = (cursor
						.getInt(cursor.getColumnIndex("num")) > 0 ? true
						: false);
				cursor.close();
				readableDatabase.close();
				if (!hasPara) {
					SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
					// filepath is not written here and id is assigned by the database; flag is
					// copied from the entry, so an entry inserted with flag 1 shows up at once in
					// queryByUid.
					writableDatabase
							.execSQL(
									"insert into "
											+ "certlist"
											+ " ([time], [transactionid], [title], [flag], [type], [uid]) values(?, ?, ?, ?, ?, ?)",
									new Object[] { certEntry.time,
											certEntry.transactionId,
											certEntry.title,
											Integer.valueOf(certEntry.flag),
											Integer.valueOf(certEntry.type == MessageType.SMS ? 0
													: 1), certEntry.uid });
					writableDatabase.close();
				}
			}
		}
	}

	/**
	 * 根据Uid查询flag为0的记录
	 *
	 * @param uid
	 *            String
	 */
	public final List queryUnreadByUid(String uid) {
		List list = null;

		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		Cursor cursor = readableDatabase.rawQuery("select * from "
						+ "certlist"
						+ " where [uid]=? and [flag]=0 order by time desc",
						new String[] { uid });
		while (cursor.moveToNext()) {
			CertEntry certEntry = readCert(cursor);
			if (certEntry != null) {
				if (list == null) {
					list = new ArrayList();
				}
				list.add(certEntry);
			}
		}
		cursor.close();
		readableDatabase.close();

		return list;
	}

	/**
	 * 根据Uid统计
	 *
	 * @param uid
	 *            String
	 */
	public final int countByUid(String uid) {
		int count = 0;
		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		// Counts every row for the uid whatever its flag by stepping through the cursor; a uid
		// with two flag 1 rows and one flag 0 row gives 3.
		Cursor cursor = readableDatabase.rawQuery("select [uid] from certlist where [uid]=?", new String[] { uid });
		while (cursor.moveToNext()) {
			count++;
		}
		cursor.close();
		readableDatabase.close();

		return count;
	}

}
