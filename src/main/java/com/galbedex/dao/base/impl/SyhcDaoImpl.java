/*
 * Keeps a small key/value table, db_syhc, where each row pairs a tableName key with an updateDate
 * value, and callers share one instance from getInstance. Most keys are per-table sync stamps:
 * needUpadte and needUpdateAll write a fixed past date, hadUpdate writes today, and isUpdateToday
 * compares the stored day with today. The same column also holds plain strings, such as the user
 * id and login name written by saveSysUser, and a seen-description flag whose row only needs to
 * exist. Writes sit between beginTra and endTra, and reads close their cursor in finally blocks.
 */
package com.galbedex.dao.base.impl;

import android.content.Context;
import android.database.Cursor;

import com.galbedex.dao.base.BaseDao;
import com.galbedex.dao.base.GlobalDao;
import com.galbedex.dao.entity.Syhc;
import com.galbedex.dao.entity.SysUser;
import com.galbedex.util.Formater;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 实现同步和好次DAO层接口
 */
public class SyhcDaoImpl extends GlobalDao implements BaseDao {

	/**
	 * Eagerly created single instance; every caller of getInstance gets this same object.
	 */
	private static final SyhcDaoImpl SyhcDaoImplB = new SyhcDaoImpl();
	
	/**
	 * 获取这个类的实例 
	 * @param 上下文
	 * @return
	 */
	public static SyhcDaoImpl getInstance(Context context){
		// initDB runs on every call, so the shared instance always works against the database
		// reached through the latest context.
		SyhcDaoImplB.initDB(context);
		return SyhcDaoImplB;
	}
	/*-------------------------基本操作 start-----------------------*/
	/**
	 * 插入或者更新（根据_id来判断）
	 */
	public Object insertOrUpdate(Object bean) {
		Syhc subject = (Syhc)bean;
		// An _id of 0 marks a bean not yet stored; insertInto fills in the new id, so the returned
		// bean carries it.
		if(subject.get_id()==0){
			bean=this.insertInto(bean);
		}
		else{
			this.update(bean);
		}
		return bean;
	}
	
	/**
	 * 插入Bean
	 */
	public Object insertInto(Object insertBean){
		this.beginTra();
		String insert="insert into db_syhc(tableName,updateDate) values(?,?)";
		Syhc s=(Syhc)insertBean;
		sqlLiteDB.execSQL(insert, new Object[]{
				s.getTableName(),
				Formater.formatAsDate(s.getUpdateDate())
		});
		this.endTra();
		
		
		//-------------获取插入最后一个值 --start
		Cursor cursor=null;
		try{
			// The new row's id is read as max(_id) after the insert transaction ends; if that
			// query fails the bean keeps its old _id.
			cursor=this.selectBySQL("select max(_id) from db_syhc", null);
			if(cursor!=null&&cursor.moveToNext()){
				s.set_id(cursor.getInt(0));
			}
		}
		catch(Exception e){
		e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				try{cursor.close();}catch(Exception e){e.printStackTrace();}
			}
		}
		//-------------获取插入最后一个值 --end
		
		
		return s;
	}
	
	/**
	 * 更新bean
	 */
	public void update(Object updateBean) {
		this.beginTra();
		String update="update db_syhc set tableName=?,updateDate=? where _id=?";
		Syhc s=(Syhc)updateBean;
		sqlLiteDB.execSQL(update, new Object[]{
			s.getTableName(),
			Formater.formatAsDate(s.getUpdateDate()),
			s.get_id()
		});
		this.endTra();
	}
	
	private static final String SELECT_CL="select _id,tableName,updateDate from db_syhc";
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
		// On a query error the rows read so far are returned, and an empty list if nothing was
		// read; a null cursor is closed inside a try that ignores the failure.
		List rl=new ArrayList();
		Cursor cursor=null;
		try{
			cursor=sqlLiteDB.rawQuery(sql, null);
			while(cursor.moveToNext()){
				rl.add(this.setSyhc(cursor));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try{cursor.close();}catch(Exception e){}
		}
		return rl;
	}
	
	/**
	 * 设置bean 的属性值
	 */
	private Syhc setSyhc(Cursor cursor){
		Syhc s=new Syhc();
		// Column indexes follow the order of SELECT_CL: _id, tableName, updateDate.
		s.set_id(cursor.getInt(0));
		s.setTableName(cursor.getString(1));
		try {
			// If the date text does not parse, updateDate stays unset but the bean is still
			// returned.
			s.setUpdateDate(Formater.parseAsDate(cursor.getString(2)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 根据id来查询对象
	 */
	public Object select(int _id) {
		Syhc sub=null;
		Cursor cursor=null;
		try{
			// Returns null when no row has this id or the query fails.
			cursor=	sqlLiteDB.rawQuery("select _id,tableName,updateDate from db_syhc where _id=?", new String[]{""+_id});
			if(cursor!=null&&cursor.moveToNext()){
				sub=this.setSyhc(cursor);
			}
		}
		catch(Exception e){
		e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				try{cursor.close();}catch(Exception e){e.printStackTrace();}
			}
		}
		
		return sub;
	}

	public int delete(Object deleteBean) {
		Syhc subject=(Syhc)deleteBean;
		return this.deleteById(subject.get_id());
	}
	
	/**
	 * 根据tablename来删除
	 * @param tableName
	 */
	public void deleteByTableName(String tableName){
		this.beginTra();
		sqlLiteDB.execSQL("delete from db_syhc where tableName=?", new Object[]{tableName});
		this.endTra();
	}
	
	/**
	 * 根据id来删除bean 
	 */
	public int deleteById(int id) {
		this.beginTra();
		// Returns 1 whether or not a row matched the id.
		sqlLiteDB.execSQL("delete from db_syhc where _id="+id);
		this.endTra();
		return 1;
	}
	
	/**
	 * 根据taleName查询对象
	 * @param tableName
	 * @return
	 */
	public Syhc selectByTableName(String tableName){
		Syhc sub=null;
		Cursor cursor=null;
		try{
			// A null database or key skips the query and returns null; with duplicate keys only
			// the first row read is used.
			if(sqlLiteDB!=null&&tableName!=null){
				cursor=	sqlLiteDB.rawQuery("select _id,tableName,updateDate from db_syhc where tableName=?", new String[]{tableName});
				if(cursor!=null&&cursor.moveToNext()){
					sub=this.setSyhc(cursor);
				}
			}
		}
		catch(Exception e){
		e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				try{cursor.close();}catch(Exception e){e.printStackTrace();}
			}
		}
		
		return sub;
	}
	/*-------------------------基本操作 end-----------------------*/
	
	/**
	 * 查询user id 只查询update date 字段  
	 */
	public String getUserId(){
		// The user id is stored as text in the updateDate column of the sys_user_id row that
		// saveSysUser writes.
		return this.getSyncString("select updateDate from db_syhc where tableName='sys_user_id'");
	}
	
	/**
	 * 查询user loginname 只查询update date 字段  
	 */
	public String getUserLoginName(){
		return this.getSyncString("select updateDate from db_syhc where tableName='sys_user_loginname'");
	}
	
	
	/**
	 * 查询结果第一行第一列的字符串
	 * @return
	 */
	public String getSyncString(String sql){
		String s=null;
		Cursor cursor=null;
		try{
			if(sqlLiteDB!=null){
				cursor=	sqlLiteDB.rawQuery(sql, null);
				// Only the first column of the first row is read; null when there is no row, the
				// database is not set, or the query fails.
				if(cursor!=null&&cursor.moveToNext()){
					s=cursor.getString(0);
				}
			}
			
		}
		catch(Exception e){
		e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				try{cursor.close();}catch(Exception e){e.printStackTrace();}
			}
		}
		
		return s;
	}
	
	// 保存
	public void saveSysUser(SysUser sysuser) {
		// Old rows are removed first so each key holds a single row; each delete runs in its own
		// transaction before the two inserts are written together.
		if (this.isExist("sys_user_loginname")) {
			this.deleteByTableName("sys_user_loginname");
		}
		if (this.isExist("sys_user_id")) {
			this.deleteByTableName("sys_user_id");
		}
		this.beginTra();
		String insert="insert into db_syhc(tableName,updateDate) values(?,?)";
		sqlLiteDB.execSQL(insert, new Object[]{
				"sys_user_loginname",
				sysuser.getLoginName()
		});
		sqlLiteDB.execSQL(insert, new Object[]{
				"sys_user_id",
				sysuser.getUserId()
		});
		this.endTra();
	}

	/**
	 * 判断是否今天已经更新过
	 * @param tableName
	 * @return
	 */
	public boolean isUpdateToday(String tableName) {
		boolean b=false;
		try {
			Syhc syhc=this.selectByTableName(tableName);
			if(syhc==null){
				Syhc s=new Syhc();
				s.setTableName(tableName);
				// A missing key gets a row with a past date, and false is returned, so the first
				// check of a table reports that it still needs updating.
				s.setUpdateDate(Formater.parseAsDate("2012-10-10"));
				this.insertInto(s);
			}
			else if(Formater.formatAsDate(syhc.getUpdateDate()).equals(Formater.formatAsDate(new Date()))){
				b=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	
	
	/**
	 * 将指定的表 设置为需要更新的 
	 * @param tableName
	 */
	public void needUpadte(String tableName){
		this.beginTra();
		// Stores a past date so the next isUpdateToday for this key returns false.
		sqlLiteDB.execSQL("update db_syhc set updateDate='2012-10-10' where tableName=?", new Object[]{tableName});
		this.endTra();
	}
	
	/**
	 * 将所有的表都设置为需要更新的
	 */
	public void needUpdateAll(){
		this.beginTra();
		sqlLiteDB.execSQL("update db_syhc set updateDate='2012-10-10'");
		this.endTra();
	}

	/**
	 * 设置指定的表已更新过，今天
	 * @param tableName
	 */
	public void hadUpdate(String tableName) {
		this.beginTra();
		// After this, isUpdateToday returns true for this key until the formatted current date
		// changes.
		sqlLiteDB.execSQL("update db_syhc set updateDate=? where tableName=?", new Object[]{Formater.formatAsDate(new Date()), tableName});
		this.endTra();
	}
	
	/**
	 * 是否已查看过软件说明
	 * @return
	 */
	public boolean isSeeDes(){
		boolean b=false;
		try {
			Syhc syhc=this.selectByTableName("isSeeDes");
			// The first call creates the row and returns false; every later call returns true,
			// whatever date is stored.
			if(syhc==null){
				Syhc s=new Syhc();
				s.setTableName("isSeeDes");
				s.setUpdateDate(Formater.parseAsDate("2012-08-08"));
				this.insertInto(s);
			}
			else{
				b=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 判断某一个表名是否存在
	 */
	public boolean isExist(String tableName) {
		Cursor cursor=null;
		try{
			if(sqlLiteDB!=null&&tableName!=null){
				cursor=	sqlLiteDB.rawQuery("select _id,tableName,updateDate from db_syhc where tableName=?", new String[]{tableName});
				if(cursor!=null&&cursor.moveToNext()){
					// Returning here still runs the finally block, which closes the cursor.
					return true;
				}
			}
		}
		catch(Exception e){
		e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				try{cursor.close();}catch(Exception e){e.printStackTrace();}
			}
		}
		
		return false;
	}
	public void insertObject(List list) {
		
	}
	
	/**
	 * 向数据里面 插入一条 数据
	 * @param tableName
	 */
	public void insertInto(String tableName){
		// Nothing checks for an existing row, so repeated calls add rows with the same key, and
		// selectByTableName reads only the first one.
		Syhc s=new Syhc();
		s.setTableName(tableName);
		s.setUpdateDate(new Date());
		this.insertInto(s);
	}

}
