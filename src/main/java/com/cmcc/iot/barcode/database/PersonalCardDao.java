/*
 * Persists personal business cards in the personalCard table, mapping each column onto a
 * general-purpose ExtendedItem through its title, category, link, summary, count, tag and author
 * fields. insert and update write the same seven columns from the same getters. findAll and
 * findById read them back: completedImageName goes into both name and link, and the row id into
 * rank and kind. findAll lists the default card first by sorting on isDefault, which holds the
 * item's count. Every method opens and closes the database through this DAO's own helper.
 */
package com.cmcc.iot.barcode.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.iot.barcode.model.ExtendedItem;

import java.util.ArrayList;
import java.util.List;

public final class PersonalCardDao extends BaseDao {
	DatabaseHelper dbHelper;

	public PersonalCardDao(Context context) {
		super();
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert; callers can pass that id to
	 * findById or update.
	 */
	public long insert(ExtendedItem obj) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put("barCodeImageName", obj.getTitle());
		initialValues.put("cardResultString", obj.getCategory());
		initialValues.put("completedImageName", obj.getLink());
		initialValues.put("headPortraitImageName", obj.getSummary());
		// The item's count becomes isDefault, and findAll sorts larger values first, so giving one
		// card 1 and the others 0 puts that card at the top.
		initialValues.put("isDefault", obj.getCount());
		initialValues.put("mobile", obj.getTag());
		initialValues.put("templateImageID", obj.getAuthor());
		long id = db.insert("personalCard", null, initialValues);
		db.close();
		return id;
	}
	
	@Override
	public List findAll() {
		// Stays null, not an empty list, when the table has no cards.
		List cl = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String SQL = "select [id],[barCodeImageName], [cardResultString], [completedImageName], [headPortraitImageName], [isDefault], [mobile],[templateImageID] from "
					+ "personalCard" +" order by [isDefault] desc  ";
		Cursor c = db.rawQuery(SQL, null);
		if (c.moveToNext()) {
			ExtendedItem existing = new ExtendedItem();
			cl = new ArrayList<ExtendedItem>();
			// The id is kept both as rank and as kind, barCodeImageName as title and as code (CardCenter
			// reads kind and code), and completedImageName fills both
			// name and link.
			existing.setRank(c.getInt(c.getColumnIndex("id")));
			existing.setTitle(c.getString(c.getColumnIndex("barCodeImageName")));
			existing.setCategory(c.getString(c.getColumnIndex("cardResultString")));
			existing.setName(c.getString(c.getColumnIndex("completedImageName")));
			existing.link=c.getString(c.getColumnIndex("completedImageName"));
			existing.code=(c.getString(c.getColumnIndex("barCodeImageName")));
			existing.kind=(c.getInt(c.getColumnIndex("id")));
			existing.category=(c.getString(c.getColumnIndex("cardResultString")));
			existing.setSummary(c.getString(c.getColumnIndex("headPortraitImageName")));
			existing.setCount(c.getInt(c.getColumnIndex("isDefault")));
			existing.setTag(c.getString(c.getColumnIndex("mobile")));
			existing.setAuthor(c.getString(c.getColumnIndex("templateImageID")));
			cl.add(existing);
			while (c.moveToNext()) {
				existing = new ExtendedItem();
				existing.setRank(c.getInt(c.getColumnIndex("id")));
				existing.setTitle(c.getString(c.getColumnIndex("barCodeImageName")));
				existing.setCategory(c.getString(c.getColumnIndex("cardResultString")));
				existing.setName(c.getString(c.getColumnIndex("completedImageName")));
				existing.link=c.getString(c.getColumnIndex("completedImageName"));
				existing.code=(c.getString(c.getColumnIndex("barCodeImageName")));
				existing.kind=(c.getInt(c.getColumnIndex("id")));
				existing.category=(c.getString(c.getColumnIndex("cardResultString")));
				existing.setSummary(c.getString(c.getColumnIndex("headPortraitImageName")));
				existing.setCount(c.getInt(c.getColumnIndex("isDefault")));
				existing.setTag(c.getString(c.getColumnIndex("mobile")));
				existing.setAuthor(c.getString(c.getColumnIndex("templateImageID")));
				cl.add(existing);
			}
		}
		c.close();
		db.close();
		return cl;
	}

	public void deleteById(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// id is an int, so the IN list holds exactly that one id; an id with no row deletes
		// nothing.
		db.execSQL("delete from " + "personalCard" + " where id in(" + id + ")");
		db.close();
	}

	public void update(int id, ExtendedItem obj) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String SQL = "update "
					+ "personalCard"
					+ " set [barCodeImageName]=?, [cardResultString]=?, [completedImageName]=?, [headPortraitImageName]=?, [isDefault]=?, [mobile]=?, [templateImageID]=? where [id]=?";
		// Arguments are bound in the same order as the placeholders, with id filling the last one;
		// each column and getter pair matches insert.
		db.execSQL(SQL, new Object[] { obj.getTitle(),
									   obj.getCategory(),
									   obj.getLink(),
									   obj.getSummary(),
									   obj.getCount(),
									   obj.getTag(),
									   obj.getAuthor(),
									   id });
		db.close();
	}
	
	public ExtendedItem findById(int id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String SQL = "select * from " + "personalCard"
				+ " where [id]=? order by id desc";
		// Precondition: a row with this id must exist, because the columns are read right after
		// moveToFirst.
		Cursor c = db.rawQuery(SQL, new String[] { Integer.toString(id) });
		c.moveToFirst();
		ExtendedItem existing = new ExtendedItem();
		existing.setRank(c.getInt(c.getColumnIndex("id")));
		existing.setTitle(c.getString(c.getColumnIndex("barCodeImageName")));
		existing.setCategory(c.getString(c.getColumnIndex("cardResultString")));
		existing.setName(c.getString(c.getColumnIndex("completedImageName")));
		// Unlike findAll, this method does not fill code, so only title carries barCodeImageName.
		existing.link=c.getString(c.getColumnIndex("completedImageName"));
		existing.kind=(c.getInt(c.getColumnIndex("id")));
		existing.category=(c.getString(c.getColumnIndex("cardResultString")));
		existing.setSummary(c.getString(c.getColumnIndex("headPortraitImageName")));
		existing.setCount(c.getInt(c.getColumnIndex("isDefault")));
		existing.setTag(c.getString(c.getColumnIndex("mobile")));
		existing.setAuthor(c.getString(c.getColumnIndex("templateImageID")));
		c.close();
		db.close();
		return existing;
	}
	
	

}
