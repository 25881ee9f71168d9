package com.galbedex.dao.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GlobalDao {
	/**
	 * Static, so every DAO shares one handle. initDB must run before any query, execute or
	 * transaction call, or the field is still null.
	 */
	protected static SQLiteDatabase sqlLiteDB = null; // SQLite执行对象

	// 直接SQL 执行语句
	public void execute(String sql) {
		sqlLiteDB.execSQL(sql);
	}
	// 启动事务
	public void beginTra(){
		sqlLiteDB.beginTransaction();
	}
	// 事务结束，并且提交
	public void endTra(){
		// Success is always marked before ending, so the transaction commits.
		sqlLiteDB.setTransactionSuccessful();
		sqlLiteDB.endTransaction();
	}
	// 根据条件查询
	public Cursor selectBySQL(String sql, String[] selectionArgs) {
		// The caller must close the returned cursor.
		Cursor cursor = sqlLiteDB.rawQuery(sql, selectionArgs);
		return cursor;
	}

	/**
	 * 初始化数据库
	 * @param context
	 *            用于打开数据库
	 */
	public void initDB(Context context) {
			sqlLiteDB = DbOpenHelper.openDatabase(context);
	}

	/**
	 * 初始化数据库
	 * @param context
	 *            用于打开数据库
	 */
	public void overrideInitDB(Context context) {
			sqlLiteDB = DbOpenHelper.openDatabase(context);
	}
}
