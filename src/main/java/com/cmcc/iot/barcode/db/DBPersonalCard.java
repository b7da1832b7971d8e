/*
 * Stores personal business cards in the personalCard table and maps its rows to PersonalCardInfo
 * objects. Each method opens a database through the shared DBOpenHelper, runs one statement and
 * closes it, so no connection is held between calls. getList overrides ImageDataFactory, which
 * lets callers reach cards through the factory as HaveImageObj items. getone, updateCard and
 * delete address a single row by its id column.
 */
package com.cmcc.iot.barcode.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.data.HaveImageObj;
import com.cmcc.iot.barcode.data.PersonalCardInfo;

import java.util.ArrayList;
import java.util.List;

/*
 *  个人名片DB
 */
public class DBPersonalCard extends ImageDataFactory {
	/**
	 * Created once per instance; every method gets a fresh database from it.
	 */
	DBOpenHelper openHelper;

	public DBPersonalCard(Context context) {
		openHelper = new DBOpenHelper(context);
	}

	// 插入数据
	public void insert(PersonalCardInfo sInfo) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		String sql = "insert into "
				+ DBOpenHelper.table_personalCard
				+ "  ([barCodeImageName], [cardResultString], [completedImageName], [headPortraitImageName], [isDefault], [mobile],[templateImageID]) values (?, ?, ?, ?, ?, ?, ?)";
		// The seven values are bound in the same order as the column list above, and id is left
		// for AUTOINCREMENT to assign.
		db.execSQL(sql, new Object[] { sInfo.getBarCodeImageName(),
				sInfo.getCardResultString(), sInfo.getCompletedImageName(),
				sInfo.getHeadPortraitImageName(), sInfo.getIsDefault(),
				sInfo.getMoblie(), sInfo.getTemplateImageID() });
		db.close();
	}

	@Override
	public List<HaveImageObj> getList() {
		// Stays null when the table has no rows, so callers receive null rather than an empty
		// list.
		List<HaveImageObj> list = null;
		SQLiteDatabase db = openHelper.getReadableDatabase();
		String sql = "select [id],[barCodeImageName], [cardResultString], [completedImageName], [headPortraitImageName], [isDefault], [mobile],[templateImageID] from "
				+ DBOpenHelper.table_personalCard
				+ " order by [isDefault] desc  ";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			PersonalCardInfo item = new PersonalCardInfo();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setBarCodeImageName(cursor.getString(cursor
					.getColumnIndex("barCodeImageName")));
			item.setCardResultString(cursor.getString(cursor
					.getColumnIndex("cardResultString")));
			item.setCompletedImageName(cursor.getString(cursor
					.getColumnIndex("completedImageName")));
			// The inherited HaveImageObj fields are filled from the same columns as the setters,
			// so the items work through the generic image type.
			item.imagePath = cursor.getString(cursor
					.getColumnIndex("completedImageName"));
			item.barcodePath = cursor.getString(cursor
					.getColumnIndex("barCodeImageName"));
			item.imageId = cursor.getInt(cursor.getColumnIndex("id"));
			item.code = cursor.getString(cursor
					.getColumnIndex("cardResultString"));
			item.setHeadPortraitImageName(cursor.getString(cursor
					.getColumnIndex("headPortraitImageName")));
			item.setIsDefault(cursor.getInt(cursor.getColumnIndex("isDefault")));
			item.setMoblie(cursor.getString(cursor.getColumnIndex("mobile")));
			item.setTemplateImageID(cursor.getString(cursor
					.getColumnIndex("templateImageID")));
			if (list == null) {
				list = new ArrayList<HaveImageObj>();
			}
			list.add(item);
		}
		cursor.close();
		db.close();
		return list;
	}

	// 删除个人名片
	public void delete(int ids) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The int becomes the only entry of an IN list, so at most the one row with that id is
		// removed, and an unknown id deletes nothing.
		String sql = "delete from " + DBOpenHelper.table_personalCard
				+ " where id in(" + ids + ")";
		db.execSQL(sql);
		db.close();
	}

	// 根据id获取其中一项数据
	public PersonalCardInfo getone(int imageid) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		String sql = "select * from " + DBOpenHelper.table_personalCard
				+ " where [id]=? order by id desc";
		Cursor cursor = db.rawQuery(sql, new String[] { Integer
				.toString(imageid) });
		// The cursor is read directly after moveToFirst, so a row with this id must exist in the
		// table.
		cursor.moveToFirst();
		PersonalCardInfo item = new PersonalCardInfo();
		item.setId(cursor.getInt(cursor.getColumnIndex("id")));
		item.setBarCodeImageName(cursor.getString(cursor
				.getColumnIndex("barCodeImageName")));
		item.setCardResultString(cursor.getString(cursor
				.getColumnIndex("cardResultString")));
		item.setCompletedImageName(cursor.getString(cursor
				.getColumnIndex("completedImageName")));
		item.imagePath = cursor.getString(cursor
				.getColumnIndex("completedImageName"));
		item.imageId = cursor.getInt(cursor.getColumnIndex("id"));
		item.code = cursor.getString(cursor.getColumnIndex("cardResultString"));
		item.setHeadPortraitImageName(cursor.getString(cursor
				.getColumnIndex("headPortraitImageName")));
		item.setIsDefault(cursor.getInt(cursor.getColumnIndex("isDefault")));
		item.setMoblie(cursor.getString(cursor.getColumnIndex("mobile")));
		item.setTemplateImageID(cursor.getString(cursor
				.getColumnIndex("templateImageID")));
		cursor.close();
		db.close();
		return item;

	}

	// 更新数据
	public void updateCard(int id, PersonalCardInfo sInfo) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		String sql = "update "
				+ DBOpenHelper.table_personalCard
				+ " set [barCodeImageName]=?, [cardResultString]=?, [completedImageName]=?, [headPortraitImageName]=?, [isDefault]=?, [mobile]=?, [templateImageID]=? "
				+ "where [id]=?";
		// All seven columns are overwritten from sInfo, so any null it returns clears that column.
		// id is bound last to match the where clause.
		db.execSQL(sql, new Object[] { sInfo.getBarCodeImageName(),
				sInfo.getCardResultString(), sInfo.getCompletedImageName(),
				sInfo.getHeadPortraitImageName(), sInfo.getIsDefault(),
				sInfo.getMoblie(), sInfo.getTemplateImageID(), id });
		db.close();
	}

}
