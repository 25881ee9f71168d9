/*
 * Manages db_bear_user, a table of client records holding clientid, clientidseqid and oldversion,
 * through one shared instance from getInstance. installSystem writes the first record through a
 * database handle passed in by the caller, using values built from the current time, and
 * getSystemUser later reads the first record back. The single-record select and delete methods are
 * stubs. getServerUpdateFilePath also asks a server whether a newer install file exists.
 */
package com.galbedex.dao.base.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galbedex.dao.base.BaseDao;
import com.galbedex.dao.base.GlobalDao;
import com.galbedex.dao.entity.SystemUser;
import com.galbedex.http.base.HttpClientUtil;
import com.galbedex.util.Configuration;
import com.galbedex.util.Formater;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 系统用户DAO层接口实现
 */
public class SystemUserDao extends GlobalDao implements BaseDao {

	private static final SystemUserDao systemUserDao = new SystemUserDao();

	/**
	 * 获取这个类的实例
	 * 
	 * @param 上下文
	 * @return
	 */
	public static SystemUserDao getInstance(Context context) {
		// As in SyhcDaoImpl, initDB runs on every call with the given context before the shared
		// instance is returned.
		systemUserDao.initDB(context);
		return systemUserDao;
	}

	// /*-------------------------基本操作 start-----------------------*/
	/**
	 * 插入或者更新（根据_id来判断）
	 */
	public Object insertOrUpdate(Object bean) {
		SystemUser ct = (SystemUser) bean;
		if (ct.get_id() == 0) {
			bean = this.insertInto(bean);
		} else {
			this.update(bean);
		}
		return bean;
	}

	/**
	 * 插入Bean
	 */
	public Object insertInto(Object insertBean) {
		this.beginTra();
		String insert = "insert into db_bear_user(clientid,clientidseqid,oldversion) values(?,?,?)";
		SystemUser ct = (SystemUser) insertBean;
		sqlLiteDB.execSQL(
				insert,
				new Object[] { ct.getClientid(), ct.getClientidseqid(),
						ct.getOldversion() });
		this.endTra();
		// -------------获取插入最后一个值 --start
		Cursor cursor = this.selectBySQL("select max(_id) from db_bear_user",
				null);
		// Unlike SyhcDaoImpl, query errors here are not caught and go to the caller.
		if (cursor.moveToNext()) {
			ct.set_id(cursor.getInt(0));
		}
		cursor.close();
		// -------------获取插入最后一个值 --end

		return ct;
	}

	/**
	 * 更新bean
	 */
	public void update(Object updateBean) {
		this.beginTra();
		String update = "update db_bear_user set clientid=?,clientidseqid=?,oldversion=? where _id=?";
		SystemUser ct = (SystemUser) updateBean;
		sqlLiteDB.execSQL(
				update,
				new Object[] { ct.getClientid(), ct.getClientidseqid(),
						ct.getOldversion(), ct.get_id() });
		this.endTra();
	}

	private static final String SELECT_CL = "select _id,clientid,clientidseqid,oldversion from db_bear_user";

	/**
	 * 查询所有的bean
	 */
	public List selectAll() {
		return this.selectBySql(SELECT_CL);
	}

	/**
	 * 根据sql语句查询bean
	 */
	public List selectBySql(String sql) {
		// Any exception from the query or row mapping goes straight to the caller.
		Cursor cursor = sqlLiteDB.rawQuery(sql, null);
		List rl = new ArrayList();
		while (cursor.moveToNext()) {
			rl.add(this.setSystemUser(cursor));
		}
		cursor.close();
		return rl;
	}

	// 表里面只有一条记录
	public SystemUser getSystemUser() {
		// Throws IndexOutOfBoundsException when the table is empty, so the record from
		// installSystem must already exist.
		return (SystemUser) this.selectAll().get(0);
	}

	/**
	 * 设置bean 的属性值
	 */
	private SystemUser setSystemUser(Cursor cursor) {
		SystemUser ct = new SystemUser();
		ct.set_id(cursor.getInt(0));
		ct.setClientid(cursor.getString(1));
		ct.setClientidseqid(cursor.getString(2));
		ct.setOldversion(cursor.getString(3));
		return ct;
	}

	/**
	 * 根据id来查询对象
	 */
	public Object select(int _id) {
		return null;
	}

	public int delete(Object deleteBean) {
		return 0;
	}

	/**
	 * 根据id来删除bean
	 */
	public int deleteById(int id) {
		return 0;
	}

	// /*-------------------------基本操作 end-----------------------*/

	/**
	 * 在安装的同时初始化系统信息
	 */
	public void installSystem(SQLiteDatabase db) {
		// Writes through the handle passed in rather than sqlLiteDB, so it needs no initDB call
		// first.
		String insert = "insert into db_bear_user(clientid,clientidseqid,oldversion) values(?,?,?)";
		db.execSQL(insert, new Object[] { this.initClientid(),
				this.initClientidseqid(), this.initOldversion() });
	}

	/**
	 * 初始化设备号
	 * 
	 * @return
	 */
	private String initClientid() {
		String ddString = Formater.formatAsNumb(new Date());
		return ddString;
	}

	/**
	 * 初始化时间
	 * 
	 * @return
	 */
	private String initClientidseqid() {
		Date date = new Date();
		// Milliseconds since the epoch as a decimal string, for example 1000 ms after the epoch
		// gives "1000".
		return date.getTime() + "";
	}

	/**
	 * 初始化版本号
	 * 
	 * @return
	 */
	private String initOldversion() {
		return "0";
	}

	/**
	 * 检测游服务器的版本 如果有跟新的话 就返回更新的安装文件的下载地址 否则返回"NO"
	 * 
	 * @param context
	 * @return
	 */
	public String getServerUpdateFilePath(Context context) throws Exception {
		this.initDB(context);
		String url = Configuration.getUpdateCheckUrl(context);
		String rw = HttpClientUtil.getInstance().getHtml(url, context);
		// A null or empty reply, or one that reads "no" in any letter case after trimming, means
		// no update; any other reply returns the configured update URL, not the reply text.
		if (rw == null || rw.equals("") || rw.trim().toLowerCase().equals("no")) {
			return "NO";
		} else {
			return Configuration.getUpdateUrl();
		}
	}
}
