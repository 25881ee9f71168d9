/*
 * Caches video entries in the mr_video table as MrVideo beans through one shared instance that
 * getInstance re-initialises with the given Context. insertObject replaces the whole table with a
 * list by deleting every row and passing each item to insertIntoOly, while insertInto adds one row
 * and reads back its _id. Reads go through SELECT_CL and setMrVideo, which turn the stored id and
 * price text back into numbers.
 */
package com.galbedex.dao.base.impl;

import android.content.Context;
import android.database.Cursor;

import com.galbedex.dao.base.BaseDao;
import com.galbedex.dao.base.GlobalDao;
import com.galbedex.dao.entity.MrVideo;

import java.util.ArrayList;
import java.util.List;

public class MrVideoDao extends GlobalDao implements BaseDao {
	/**
	 * Column order sets the indexes used by setMrVideo.
	 */
	private static final String SELECT_CL = "select _id,mrVideoId,videoName,videoSize,videoDuration," +
			"videoPrice,videoUrl,videoImage from mr_video";
	private static final MrVideoDao mrVideoDao = new MrVideoDao();

	public static MrVideoDao getInstance(Context context) {
		mrVideoDao.initDB(context);
		return mrVideoDao;
	}

	/**
	 * Same insert as insertIntoOly, but afterwards sets the bean's _id to the highest _id in
	 * mr_video and returns that bean.
	 */
	@Override
	public Object insertInto(Object insertBean) {
		beginTra();
		String insert = "insert into mr_video(mrVideoId,videoName,videoSize,videoDuration,videoPrice,videoUrl" +
				",videoImage) values(?,?,?,?,?,?,?)";
		MrVideo ct = (MrVideo) insertBean;
		sqlLiteDB.execSQL(insert, new Object[] { ct.getMrVideoId(),
				ct.getVideoName(), ct.getVideoSize(), ct.getVideoDuration(),ct.getVideoPrice()
				,ct.getVideoUrl(),ct.getVideoImage() });
		endTra();
		// 返回ID
		Cursor cursor = selectBySQL("select max(_id) from mr_video", null);
		if (cursor.moveToNext()) {
			ct.set_id(cursor.getInt(0));
		}
		cursor.close();
		return ct;
	}
	
	/**
	 * Inserts one row without reading back an id, leaving the bean's _id untouched.
	 */
	public void insertIntoOly(Object insertBean) {
		beginTra();
		String insert = "insert into mr_video(mrVideoId,videoName,videoSize,videoDuration,videoPrice,videoUrl" +
				",videoImage) values(?,?,?,?,?,?,?)";
		MrVideo ct = (MrVideo) insertBean;
		sqlLiteDB.execSQL(insert, new Object[] { ct.getMrVideoId(),
				ct.getVideoName(), ct.getVideoSize(), ct.getVideoDuration(),ct.getVideoPrice()
				,ct.getVideoUrl(),ct.getVideoImage() });
		endTra();

	}
	
	/**
	 * Clears mr_video before inserting, so afterwards the table holds exactly the list's items in
	 * list order, and an empty list leaves it empty. The delete and the inserts run inside one
	 * outer beginTra and endTra pair, and each insertIntoOly opens its own inner pair.
	 */
	public void insertObject(List list) {
		beginTra();
		String delete="delete from mr_video";
		sqlLiteDB.execSQL(delete);
		int listSize =list.size();
		for(int i=0;i<listSize;i++){
			this.insertIntoOly(list.get(i));
		}
		endTra();
		
	}

	/**
	 * Rewrites all seven data columns of the row with the bean's _id; a bean whose _id matches no
	 * row changes nothing.
	 */
	@Override
	public void update(Object updateBean) {
		beginTra();
		String update = "update mr_video set mrVideoId=?,videoName=?,videoSize=?,videoDuration=?,videoPrice=?," +
				"videoUrl=?,videoImage=? where _id=?";
		MrVideo ct = (MrVideo) updateBean;
		sqlLiteDB.execSQL(update, new Object[] { ct.getMrVideoId(),
				ct.getVideoName(), ct.getVideoSize(), ct.getVideoDuration(),ct.getVideoPrice()
				,ct.getVideoUrl(),ct.getVideoImage(),ct.get_id() });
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
			rl.add(setMrVideo(cursor));
		}
		cursor.close();
		return rl;
	}

	@Override
	public Object select(int _id) {
		Cursor cursor = sqlLiteDB.rawQuery(SELECT_CL + " where _id=?",
				new String[] { "" + _id });
		MrVideo mrVideo = null;
		if (cursor.moveToNext()) {
			mrVideo = setMrVideo(cursor);
		}
		cursor.close();
		return mrVideo;
	}

	private MrVideo setMrVideo(Cursor cursor) {
		MrVideo ct = new MrVideo();
		ct.set_id(cursor.getInt(0));	
		// mrVideoId is read as text and parsed, so a null or non-numeric value throws
		// NumberFormatException.
		ct.setMrVideoId(new Integer(cursor.getString(1)));
		ct.setVideoName(cursor.getString(2));
		ct.setVideoSize(cursor.getString(3));
		ct.setVideoDuration(cursor.getString(4));
		// Price is parsed only when present: text of 12.5 gives 12.5f, while null or empty text
		// skips setVideoPrice and leaves the bean's default.
		String vp=cursor.getString(5);
		if(vp!=null&&!vp.equals("")){
			ct.setVideoPrice(new Float(vp));
		}
		ct.setVideoUrl(cursor.getString(6));
		ct.setVideoImage(cursor.getString(7));

		return ct;
	}

	/**
	 * Resolves the bean to its _id and returns whatever deleteById reports.
	 */
	@Override
	public int delete(Object deleteBean) {
		MrVideo ct = (MrVideo)deleteBean;
		return deleteById(ct.get_id());
	}

	@Override
	public int deleteById(int id) {
		
		return 0;
	}
}
