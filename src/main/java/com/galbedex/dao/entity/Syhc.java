/*
 * Plain record pairing a table name with the Date that table was last updated, plus a local row
 * id; it has getters and setters and checks nothing.
 */
package com.galbedex.dao.entity;

import java.util.Date;

/**
 * 同步记录：某个表最后一次更新的日期
 */
public class Syhc {
	private int _id;
	private String tableName;
	private Date updateDate;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
