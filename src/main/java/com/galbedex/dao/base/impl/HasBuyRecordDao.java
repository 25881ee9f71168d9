/*
 * Stores purchase records, a server_id and a movie_name, in db_buy_record through a shared
 * instance that getInstance re-initialises with the caller's Context. Every read uses SELECT_CL,
 * whose three-column order setHasBuyRecord depends on, and returns HasBuyRecord beans or null.
 * insertOrUpdate picks insertInto or update from whether the bean's _id is still 0.
 */
package com.galbedex.dao.base.impl;

import android.content.Context;
import android.database.Cursor;

import com.galbedex.dao.base.BaseDao;
import com.galbedex.dao.base.GlobalDao;
import com.galbedex.dao.entity.HasBuyRecord;

import java.util.ArrayList;
import java.util.List;

public class HasBuyRecordDao extends GlobalDao implements BaseDao {
	/**
	 * Column order here fixes the indexes setHasBuyRecord reads; select and selectById append
	 * their where clause to this string.
	 */
	private static final String SELECT_CL = "select _id,server_id,movie_name from db_buy_record";
	private static final HasBuyRecordDao recordDao = new HasBuyRecordDao();

	public static HasBuyRecordDao getInstance(Context context) {
		recordDao.initDB(context);
		return recordDao;
	}

	/**
	 * Inserts the row, then takes the table's largest _id as the new row's id and writes it back
	 * into the same bean it returns.
	 */
	@Override
	public Object insertInto(Object insertBean) {
		beginTra();
		String insert = "insert into db_buy_record(server_id,movie_name) values(?,?)";
		HasBuyRecord ct = (HasBuyRecord) insertBean;
		sqlLiteDB.execSQL(insert, new Object[] { ct.getServer_id(),
				ct.getMovie_name() });
		endTra();
		// 返回ID
		Cursor cursor = selectBySQL("select max(_id) from db_buy_record", null);
		if (cursor.moveToNext()) {
			ct.set_id(cursor.getInt(0));
		}
		cursor.close();
		return ct;
	}

	@Override
	public void update(Object updateBean) {
		beginTra();
		String update = "update db_buy_record set server_id=?,movie_name=? where _id=?";
		HasBuyRecord ct = (HasBuyRecord) updateBean;
		sqlLiteDB.execSQL(update, new Object[] { ct.getServer_id(),
				ct.getMovie_name(), ct.get_id() });
		endTra();
	}

	@Override
	public List selectAll() {
		return selectBySql(SELECT_CL);
	}

	@Override
	public List selectBySql(String sql) {
		Cursor cursor = sqlLiteDB.rawQuery(sql, null);
		List rl = new ArrayList();
		while (cursor.moveToNext()) {
			rl.add(this.setHasBuyRecord(cursor));
		}
		cursor.close();
		return rl;
	}

	/**
	 * Index 0 is _id, 1 is server_id and 2 is movie_name, matching SELECT_CL.
	 */
	private HasBuyRecord setHasBuyRecord(Cursor cursor) {
		HasBuyRecord ct = new HasBuyRecord();
		ct.set_id(cursor.getInt(0));
		ct.setServer_id(cursor.getInt(1));
		ct.setMovie_name(cursor.getString(2));
		return ct;
	}

	@Override
	public Object select(int _id) {
		Cursor cursor = sqlLiteDB.rawQuery(SELECT_CL + " where _id=?",
				new String[] { "" + _id });
		HasBuyRecord record = null;
		if (cursor.moveToNext()) {
			record = this.setHasBuyRecord(cursor);
		}
		cursor.close();
		return record;
	}

	/**
	 * Matches on server_id, not _id; returns the first matching row or null, and this table has no
	 * is_delete column to filter on.
	 */
	public HasBuyRecord selectById(int server_id) {
		Cursor cursor = sqlLiteDB.rawQuery(SELECT_CL + " where server_id=?",
				new String[] { "" + server_id });
		HasBuyRecord record = null;
		if (cursor.moveToNext()) {
			record = this.setHasBuyRecord(cursor);
		}
		cursor.close();
		return record;
	}

	@Override
	public int delete(Object deleteBean) {
		return 0;
	}

	@Override
	public int deleteById(int id) {
		return 0;
	}

	/**
	 * An _id of 0 marks a bean never stored: a fresh bean with _id 0 is inserted and comes back
	 * with its new _id, while one with _id 5 updates row 5. Either way the returned object is the
	 * same bean.
	 */
	public Object insertOrUpdate(Object bean) {
		HasBuyRecord ct = (HasBuyRecord)bean;
		if (ct.get_id() == 0) {
			bean = this.insertInto(bean);
		} else {
			this.update(bean);
		}
		return bean;
	}

}
