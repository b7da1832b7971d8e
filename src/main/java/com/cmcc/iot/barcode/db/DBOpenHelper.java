/*
 * Defines the SQLite schema for the barcode app's local database and opens it. onCreate builds
 * seven tables with CREATE TABLE IF NOT EXISTS. onUpgrade drops selected tables and then calls
 * onCreate again, so only the dropped or absent tables are rebuilt. The table-name constants are
 * shared with the other db classes, which build their SQL from them, and getTotalNum counts the
 * rows of a named table.
 */
package com.cmcc.iot.barcode.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "founder.cm.barcode.db";
	// 1.1.1
	public static final int VERSION_1_1_1 = 5;
	// 1.1.3
	public static final int VERSION_1_1_3 = 6;
	public static final int VERSION_1_2_0 = 7;
	public static final int VERSION_1_2_1 = 8;
	/**
	 * VERSION below is set to this value and passed to SQLiteOpenHelper; raising it makes the
	 * framework call onUpgrade on an existing database, with the stored number as oldVersion.
	 */
	public static final int VERSION_1_2_2 = 9;
	// 最新版本
	private static final int VERSION = VERSION_1_2_2; 

	/**
	 * Table names used here and by the other db classes to build their SQL, so a rename changes
	 * which table every caller reads and writes.
	 */
	public static final String table_collection = "collection";
	public static final String table_history_encode = "encode";
	public static final String table_personalCard = "personalCard";
	public static final String table_userlist = "userlist";
	public static final String table_barcodelist = "barcodelist";
	public static final String table_history = "history";
	public static final String table_certlist = "certlist";

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses IF NOT EXISTS, which lets onUpgrade call this method again without
		// failing on the tables it kept.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ "["
				+ table_certlist
				+ "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[transactionid] varchar(50) NOT NULL,"
				+ "[type] smallint NOT NULL DEFAULT 1,"
				+ "[time] varchar(50),"
				+ "[title] varchar(200),"
				+ "[uid] varchar(50) NOT NULL,"
				+ "[flag] smallint NOT NULL DEFAULT 0,"
				+ "[filepath] varchar(200)"
				+ ")";
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS " + "[" + table_userlist + "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ "[moblie] varchar(50), " + "[pwd] varchar(20)" + ")";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS " + "[" + table_barcodelist + "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL,"
				+ "[mobile] varchar(50)," + "[time] varchar(50),"
				+ "[barcode] ntext)";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS" + "[" + table_history + "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[time] varchar(20)," + "[name] ntext," + "[code] ntext,"
				+ "[type] int NOT NULL DEFAULT 0)";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS" + "[" + table_personalCard + "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[barCodeImageName] varchar(50),"
				+ "[templateImageID] varchar(50),"
				+ "[headPortraitImageName] varchar(50),"
				+ "[cardResultString] ntext,"
				+ "[isDefault] int NOT NULL DEFAULT 0,"
				+ "[mobile] varchar(50)," + "[completedImageName] varchar(50))";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS" + "[" + table_history_encode + "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[time] varchar(20)," + "[name] ntext," + "[code] ntext,"
				+ "[type] ntext)";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS" + "[" + table_collection + "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[time] varchar(20)," + "[name] ntext," + "[code] ntext,"
				+ "[type] ntext)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Databases older than VERSION_1_2_0 lose five tables and their rows, while userlist and
		// certlist are kept. An upgrade from 8 to 9 matches neither branch, so only onCreate runs;
		// it adds any table still missing and leaves existing rows alone.
		if (oldVersion < VERSION_1_2_0) {
			db.execSQL("DROP TABLE IF EXISTS barcodelist");
			db.execSQL("DROP TABLE IF EXISTS history");
			db.execSQL("DROP TABLE IF EXISTS personalCard");
			db.execSQL("DROP TABLE IF EXISTS encode"); // 制码历史数据
			db.execSQL("DROP TABLE IF EXISTS collection");// 保存的二维码信息
		} else if (newVersion == VERSION_1_2_0 && oldVersion == VERSION_1_2_1) {
			db.execSQL("DROP TABLE IF EXISTS encode"); // 制码历史数据
			db.execSQL("DROP TABLE IF EXISTS collection");// 保存的二维码信息
		}
		onCreate(db);
	}

	// 获取表中的数量
	public int getTotalNum(String tablename) {
		int result = 0;
		// tablename is concatenated straight into the SQL, so it must be a table name such as one
		// of the constants above.
		String sql = "select [id] from " + tablename;
		SQLiteDatabase mydb = getReadableDatabase();
		Cursor cursor = mydb.rawQuery(sql, null);
		// Rows are counted by stepping the cursor once per row, so an empty table gives 0.
		while (cursor.moveToNext()) {
			result++;
		}
		cursor.close();
		// The database is closed before returning, so callers get only the count and no open
		// handle.
		mydb.close();
		return result;
	}

}
