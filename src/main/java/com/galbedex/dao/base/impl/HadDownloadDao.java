/*
 * Keeps rows of the had_download table in step with HadDownload beans through one shared instance,
 * which getInstance re-initialises with the given Context on each call before returning it. Writes
 * run execSQL between beginTra and endTra, while reads run rawQuery and hand each row to
 * setHadDownload, which depends on the eight-column select order used by every query here.
 * Deleting never removes a row: it sets is_delete to 1, and selectAllNotDelete and
 * selectByServerId skip such rows while selectAll and select still return them.
 */
package com.galbedex.dao.base.impl;

import android.content.Context;
import android.database.Cursor;

import com.galbedex.dao.base.BaseDao;
import com.galbedex.dao.base.GlobalDao;
import com.galbedex.dao.entity.HadDownload;

import java.util.ArrayList;
import java.util.List;

public class HadDownloadDao extends GlobalDao implements BaseDao{
	/**
	 * Created at class load and shared by all callers; getInstance calls initDB on it every time,
	 * so it is meant to be reached only through that method.
	 */
	private static final HadDownloadDao hadDownloadDao = new HadDownloadDao();
	public static HadDownloadDao getInstance(Context context){
		hadDownloadDao.initDB(context);
		return hadDownloadDao;
	}
	
	/**
	 * Inserts the bean's seven columns, then sets its _id to the largest _id in the table and
	 * returns the same bean; if that query yields no row the bean's _id is left as it was.
	 */
	@Override
	public Object insertInto(Object insertBean) {
		String insert = "insert into had_download(server_id,movie_name,movie_size,play_time,img_path,is_delete,movie_path) " +
				"values(?,?,?,?,?,?,?)";
		HadDownload ct = (HadDownload)insertBean;
		beginTra();
		sqlLiteDB.execSQL(insert,new Object[]{ct.getServer_id(),ct.getMovie_name(),ct.getMovie_size(),ct.getPlay_time(),ct.getImg_path()
				,ct.getIs_delete(),ct.getMovie_path()});
		endTra();
		//返回ID
		Cursor cursor = selectBySQL("select max(_id) from had_download", null);
		if(cursor.moveToNext()){
			ct.set_id(cursor.getInt(0));
		}
		cursor.close();
		return ct;
	}

	/**
	 * Overwrites all seven columns of the row whose _id matches the bean, is_delete included, so
	 * an update carrying is_delete 1 hides the row just as delete does.
	 */
	@Override
	public void update(Object updateBean) {
		beginTra();
		String update = "update had_download set server_id=?,movie_name=?,movie_size=?,play_time=?,img_path=?,is_delete=?,movie_path=? where _id=?";
		HadDownload ct = (HadDownload)updateBean;
		sqlLiteDB.execSQL(update, new Object[]{ct.getServer_id(),ct.getMovie_name(),ct.getMovie_size(),ct.getPlay_time(),ct.getImg_path(),
				ct.getIs_delete(),ct.getMovie_path(),ct.get_id()});
		endTra();
	}

	/**
	 * Newest first by descending _id, with soft-deleted rows included.
	 */
	@Override
	public List selectAll() {
		return selectBySql("select _id,movie_name,movie_size,play_time,img_path,is_delete,server_id,movie_path from had_download order by _id desc");
	}
	
	public List selectAllNotDelete(){
		return selectBySql("select _id,movie_name,movie_size,play_time,img_path,is_delete,server_id,movie_path from had_download where is_delete=0 order by _id desc");
	}

	/**
	 * The query must select _id, movie_name, movie_size, play_time, img_path, is_delete,
	 * server_id, movie_path in that order, because setHadDownload reads columns by position; a
	 * query with no rows gives an empty list.
	 */
	@Override
	public List selectBySql(String sql) {
		Cursor cursor = sqlLiteDB.rawQuery(sql, null);
		List rl = new ArrayList();
		while (cursor.moveToNext()) {
			rl.add(setHadDownload(cursor));
		}
		cursor.close();
		return rl;
	}

	@Override
	public Object select(int _id) {
		Cursor cursor = sqlLiteDB.rawQuery("select _id,movie_name,movie_size,play_time,img_path,is_delete,server_id,movie_path from had_download where _id=?", new String[]{_id+""});
		HadDownload ct = null;
		if(cursor.moveToNext()){
			ct = setHadDownload(cursor);
		}
		cursor.close();
		return ct;
	}
	
	/**
	 * Returns the first non-deleted row with this server_id, or null when there is none; with no
	 * order by, which duplicate comes first is up to SQLite.
	 */
	public Object selectByServerId(int server_id){
		Cursor cursor = sqlLiteDB.rawQuery("select _id,movie_name,movie_size,play_time,img_path,is_delete,server_id,movie_path from had_download where is_delete=0 and server_id=?", new String[]{server_id+""});
		HadDownload ct = null;
		if(cursor.moveToNext()){
			ct = setHadDownload(cursor);
		}
		cursor.close();
		return ct;
	}

	/**
	 * Soft delete by the bean's _id; 1 is returned whether or not a row matched.
	 */
	@Override
	public int delete(Object deleteBean) {
		beginTra();
		HadDownload ct = (HadDownload)deleteBean;
		sqlLiteDB.execSQL("update had_download set is_delete=1 where _id="+ct.get_id());
		endTra();
		return 1;
	}
	
	@Override
	public int deleteById(int id){
		beginTra();
		sqlLiteDB.execSQL("update had_download set is_delete=1 where _id="+id);
		endTra();
		return 1;
	}
	
	
	
	/**
	 * Maps by position, so server_id comes from index 6 even though it is first in the insert
	 * column list; any change to the select lists must keep this order.
	 */
	private HadDownload setHadDownload(Cursor cursor){
		HadDownload ct = new HadDownload();
		ct.set_id(cursor.getInt(0));
		ct.setMovie_name(cursor.getString(1));
		ct.setMovie_size(cursor.getString(2));
		ct.setPlay_time(cursor.getString(3));
		ct.setImg_path(cursor.getString(4));
		ct.setIs_delete(cursor.getInt(5));
		ct.setServer_id(cursor.getInt(6));
		ct.setMovie_path(cursor.getString(7));
		return ct;
	}
	
	

}
