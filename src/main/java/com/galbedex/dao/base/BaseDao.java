package com.galbedex.dao.base;

import android.database.Cursor;

import java.util.List;

/**
 * Parameters and results are plain Object and raw List, so callers cast to the table's entity
 * type.
 */
public interface BaseDao{
    /**
     * 查询表返回光标类型
     * @param sql
     * @param selectionArgs
     * @return
     */
	public Cursor selectBySQL(String sql,String[] selectionArgs) ;
	/**
	 * 查询一条数据
	 * @param _id
	 * @return
	 */
	public Object select(int _id);
	/**
	 * 直接SQL语句 执行
	 * @param sql
	 */
	public void execute(String sql);
	/**
	 * 删除数据
	 * @param t
	 * @return
	 */
	public int delete(Object t);
	/**
	 * 根据id删除
	 * @param _id
	 * @return
	 */
	public int deleteById(int _id);
	/**
	 * 得到所有数据
	 * @return
	 */
	public List selectAll();
	/**
	 * 更新数据
	 * @param t
	 */
	public void update(Object t);
	
	/**
	 * 插入新记录到数据库
	 * @param t 要添加的对象
	 * @return 
	 */
	public Object insertInto(Object t);
	/**
	 * 根据SQL语句查询列表
	 * @param selectSql
	 * @return
	 */
	public List selectBySql(String selectSql);

}
