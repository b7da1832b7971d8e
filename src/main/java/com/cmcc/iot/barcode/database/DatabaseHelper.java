/*
 * Creates and migrates the app's SQLite database file at version 10, holding seven tables for
 * certificates, users, barcodes, scan history, personal cards, generated codes and collections.
 * Each DAO builds its own helper and opens and closes the database on every call. countRows is a
 * generic counter for any table. onUpgrade drops or alters tables and then calls onCreate, whose
 * IF NOT EXISTS statements rebuild only the tables that are missing.
 */
package com.cmcc.iot.barcode.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据表管理类
 * 
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DatabaseHelper(Context context) {
		super(context, "founder.cm.barcode.db", null, 10);
	}

	/**
	 * Counts by stepping through every id row instead of using count(*), so the cost grows with
	 * table size. The table name is placed straight into the SQL, so it must name a real table
	 * that has an id column.
	 */
	public int countRows(String table) {
		int counter = 0;
		String sql = "select [id] from "+table;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(sql,null);
		while(c.moveToNext()){
			++counter;
		}
		c.close();
		// Closing here also closes the helper's shared connection; the next getReadableDatabase
		// call reopens it.
		db.close();
		return counter;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//个人证书
		db.execSQL("CREATE TABLE IF NOT EXISTS [certlist]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[transactionid] varchar(50) NOT NULL,"
				+ "[type] smallint NOT NULL DEFAULT 1,"
				+ "[time] varchar(50),"
				+ "[title] varchar(200),"
				+ "[uid] varchar(50) NOT NULL,"
				+ "[flag] smallint NOT NULL DEFAULT 0,"
				+ "[filepath] varchar(200))");
		
		// 用户列表与条码列表
		db.execSQL("CREATE TABLE IF NOT EXISTS [userlist]([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL, [moblie] varchar(50), [pwd] varchar(20))");
		db.execSQL("CREATE TABLE IF NOT EXISTS [barcodelist]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL,"
				+ "[mobile] varchar(50),"
				+ "[time] varchar(50),"
				+ "[barcode] ntext)");

		//扫描历史记录
		db.execSQL(
			"CREATE TABLE IF NOT EXISTS" + 
			"[history]" + 
			"([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
			"[time] varchar(20)," +
			"[name] ntext," +
			"[code] ntext," +
			"[type] int NOT NULL DEFAULT 0)"
		);
		
		//个人名片列表
		db.execSQL("CREATE TABLE IF NOT EXISTS" + 
			"[personalCard]" +
			"([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
			"[barCodeImageName] varchar(50)," + 
			"[templateImageID] varchar(50)," + 
			"[headPortraitImageName] varchar(50)," + 
			"[cardResultString] ntext," + 
			"[isDefault] int NOT NULL DEFAULT 0," +
			"[mobile] varchar(50)," +
			"[completedImageName] varchar(50))"
		);
		
		//二维码生成列表
		db.execSQL("CREATE TABLE IF NOT EXISTS" +
			"[encode]" +
			"([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
			"[time] varchar(20)," +
			"[name] ntext," +
			"[code] ntext," +
			"[type] ntext," +
			"[imgstyle] varchar(20))"
		);
		
		//收藏
		db.execSQL("CREATE TABLE IF NOT EXISTS" +
			"[collection]" +
			"([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
			"[time] varchar(20)," +
			"[name] ntext," +
			"[code] ntext," +
			"[type] ntext)"
		);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Before version 7, five tables are dropped along with their rows, while certlist and
		// userlist are kept; onCreate then recreates the dropped tables with the current schema.
		if (oldVersion < 7) {
			db.execSQL("DROP TABLE IF EXISTS " + "barcodelist");
			db.execSQL("DROP TABLE IF EXISTS " + "history");
			db.execSQL("DROP TABLE IF EXISTS " + "personalCard");
			db.execSQL("DROP TABLE IF EXISTS " + "encode");
			db.execSQL("DROP TABLE IF EXISTS " + "collection");
		} else if (newVersion == 7 && oldVersion == 8) {
			db.execSQL("DROP TABLE IF EXISTS " + "encode");
			db.execSQL("DROP TABLE IF EXISTS " + "collection");
		}
		// 旧表补充imgstyle列；低于7的版本已删除该表，由onCreate重建
		if (oldVersion >= 7 && oldVersion < 10) {
			db.execSQL("ALTER TABLE encode ADD COLUMN imgstyle VARCHAR(20)");
			db.execSQL("UPDATE encode SET imgstyle='0,0;0;0'");
		}
		// Needed on every upgrade path, since it creates any table that the old version lacked.
		onCreate(db);
	}
}
