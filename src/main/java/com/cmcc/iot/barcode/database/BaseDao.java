/*
 * Base for list DAOs; findAll returns null unless a subclass overrides it.
 */
package com.cmcc.iot.barcode.database;

import java.util.List;

/**
 * 各列表数据访问基类
 * 
 */
public class BaseDao {

	public BaseDao() {
		super();
	}

	/**
	 * 查询列表
	 * 
	 * @return
	 */
	public List findAll() {
		return null;
	}

}
