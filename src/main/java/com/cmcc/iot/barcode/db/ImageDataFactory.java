/*
 * Base type whose static factory picks the DB class for a table type. Only tablePersonalCard maps
 * to a class; other types give null.
 */
package com.cmcc.iot.barcode.db;

import android.content.Context;

import com.cmcc.iot.barcode.common.DBTableType;
import com.cmcc.iot.barcode.data.HaveImageObj;

import java.util.List;

/*
 * 创建ImageDataFactory
 */
public class ImageDataFactory {
	public static ImageDataFactory factory(Context context,
			DBTableType tableType) {
		if (tableType.equals(DBTableType.tablePersonalCard)) {
			return new DBPersonalCard(context);
		}
		return null;
	}

	/**
	 * Returns null unless a subclass such as DBPersonalCard overrides it.
	 */
	public List<HaveImageObj> getList() {
		return null;
	}

}
