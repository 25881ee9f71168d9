package com.galbedex.dao.base.impl;

import android.content.Context;
import android.database.Cursor;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.BaseDao;
import com.galbedex.dao.base.GlobalDao;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.util.DownloadFilesSingleThread;
import com.galbedex.util.DownloadUtil;
import com.galbedex.util.SDCardUtil;

import java.util.ArrayList;
import java.util.List;

public class ToDownloadDao extends GlobalDao implements BaseDao {
	/**
	 * Created eagerly, so every caller of getInstance shares this one object.
	 */
	private static final ToDownloadDao toDownloadDao = new ToDownloadDao();

	/**
	 * Calls initDB with the given context on every call, before returning the shared instance.
	 */
	public static ToDownloadDao getInstance(Context mContext) {
		toDownloadDao.initDB(mContext);
		return toDownloadDao;
	}

	/**
	 * An _id of 0 means the bean has never been stored. That case inserts and returns the bean
	 * with its new _id; any other _id updates the row with that _id.
	 */
	public Object insertOrUpdate(Object bean) {
		ToDownload ct = (ToDownload) bean;
		if (ct.get_id() == 0) {
			bean = insertInto(bean);
		} else {
			update(bean);
		}
		return bean;
	}

	@Override
	public Object insertInto(Object insertBean) {
		beginTra();
		String insert = "insert into to_download(server_id,movie_name,movie_size,play_time,img_name,"
				+ "start_pos,end_pos,compelete_size,url,threadId,state,is_delete,dmsg)"
				+ " values(?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?)";
		ToDownload ct = (ToDownload) insertBean;
		// The bind values follow the column list above, so a column added to the SQL needs a value
		// at the same position.
		sqlLiteDB.execSQL(insert, new Object[] { ct.getServer_id(),
				ct.getMovie_name(), ct.getMovie_size(), ct.getPlay_time(),
				ct.getImg_name(), ct.getStart_pos(), ct.getEnd_pos(),
				ct.getCompelete_size(), ct.getUrl(), ct.getThreadId(),
				ct.getState(), ct.getIs_delete(), ct.getDmsg() });
		endTra();
		// Fills _id from the largest _id in the table, which assumes the row just inserted holds
		// the largest _id. With an empty cursor, _id keeps its old value.
		Cursor cursor = selectBySQL("select max(_id) from to_download", null);
		if (cursor.moveToNext()) {
			ct.set_id(cursor.getInt(0));
		}
		cursor.close();
		return ct;
	}

	@Override
	public void update(Object updateBean) {
		beginTra();
		String update = "update to_download set server_id=?,movie_name=?,movie_size=?,play_time=?,img_name=?,"
				+ "start_pos=?,end_pos=?,compelete_size=?,url=?,threadId=?,state=?,is_delete=?,dmsg=? where _id=?";
		ToDownload ct = (ToDownload) updateBean;
		// The 13 column values come first and _id is bound last, to match the trailing where
		// _id=?.
		sqlLiteDB.execSQL(update, new Object[] {

		ct.getServer_id(), ct.getMovie_name(), ct.getMovie_size(),
				ct.getPlay_time(), ct.getImg_name(), ct.getStart_pos(),
				ct.getEnd_pos(), ct.getCompelete_size(), ct.getUrl(),
				ct.getThreadId(), ct.getState(), ct.getIs_delete(),
				ct.getDmsg(), ct.get_id() });
		endTra();
	}

	/**
	 * setToDownload reads by index in this order (0 _id, 1 movie_name, ..., 9 server_id, 10
	 * threadId, ..., 13 dmsg), so any change here must change setToDownload too.
	 */
	private static final String SELECT_CL = "select _id,movie_name,movie_size,play_time,img_name,"
			+ "start_pos,end_pos,compelete_size,url,server_id,threadId,state,is_delete,dmsg from to_download";

	@Override
	public List selectAll() {
		return selectBySql(SELECT_CL + " where is_delete=0");
	}

	@Override
	public List selectBySql(String sql) {
		Cursor cursor = sqlLiteDB.rawQuery(sql, null);
		List<ToDownload> rl = new ArrayList<ToDownload>();
		while (cursor.moveToNext()) {
			rl.add(setToDownload(cursor));
		}
		cursor.close();
		return rl;
	}

	@Override
	public Object select(int _id) {
		// Returns null when no row has that _id or when the row is soft-deleted.
		Cursor cursor = sqlLiteDB.rawQuery(SELECT_CL
				+ " where _id=? and is_delete=0", new String[] { _id + "" });
		ToDownload tDownload = null;
		if (cursor.moveToNext()) {
			tDownload = setToDownload(cursor);
		}
		cursor.close();
		return tDownload;
	}

	/**
	 * videoPrice is not a column here, so it stays 0 on every loaded bean.
	 */
	private ToDownload setToDownload(Cursor cursor) {
		ToDownload ct = new ToDownload();
		ct.set_id(cursor.getInt(0));
		ct.setMovie_name(cursor.getString(1));
		ct.setMovie_size(cursor.getString(2));
		ct.setPlay_time(cursor.getString(3));
		ct.setImg_name(cursor.getString(4));
		ct.setStart_pos(cursor.getInt(5));
		ct.setEnd_pos(cursor.getInt(6));
		ct.setCompelete_size(cursor.getInt(7));
		ct.setUrl(cursor.getString(8));
		ct.setServer_id(cursor.getInt(9));
		ct.setThreadId(cursor.getInt(10));
		ct.setState(cursor.getInt(11));
		ct.setIs_delete(cursor.getInt(12));
		ct.setDmsg(cursor.getString(13));
		return ct;
	}

	public List selectByServerId(int server_id) {
		return selectBySql(SELECT_CL + " where is_delete=0 and server_id="
				+ server_id);
	}

	public List selectGroupByServerId() {
		// Returns one row per server_id. In SQLite the non-aggregated columns of a grouped row
		// come from one row of the group.
		return selectBySql(SELECT_CL + " where is_delete=0 group by server_id");
	}

	/**
	 * Puts sum(compelete_size) at index 7, so each bean's compelete_size holds the total for its
	 * server_id. For example, rows with 300 and 200 give 500. There is no is_delete filter, so
	 * soft-deleted rows are counted as well.
	 */
	public List<ToDownload> getListForWin() {
		String sql = "select _id,movie_name,movie_size,play_time,img_name,"
				+ "start_pos,end_pos,sum(compelete_size),url,server_id,threadId,state,is_delete,dmsg from to_download group by server_id";
		return selectBySql(sql);
	}

	/**
	 * Same summing as getListForWin, limited to one server_id. Returns null when that server_id
	 * has no rows.
	 */
	public ToDownload getListForWinOl(int server_id) {
		String sql = "select _id,movie_name,movie_size,play_time,img_name,"
				+ "start_pos,end_pos,sum(compelete_size),url,server_id,threadId,state,is_delete,dmsg from to_download where server_id="
				+ server_id + " group by server_id";
		List list = selectBySql(sql);
		return list == null || list.size() <= 0 ? null : (ToDownload) list
				.get(0);
	}

	/**
	 * Marks every row of the server_id as deleted and always returns 1, whatever the number of
	 * rows changed.
	 */
	public int deleteByServerId(int server_id) {
		beginTra();
		sqlLiteDB.execSQL("update to_download set is_delete=1 where server_id="
				+ server_id);
		endTra();
		return 1;
	}

	@Override
	public int delete(Object deleteBean) {
		ToDownload ct = (ToDownload) deleteBean;
		return deleteById(ct.get_id());
	}

	@Override
	public int deleteById(int id) {
		beginTra();
		sqlLiteDB.execSQL("update to_download set is_delete=1 where _id=" + id);
		endTra();
		return 1;
	}

	/**
	 * Removes every row of the server_id, deleted or not, and always returns 1.
	 */
	public int deleteByServerIdCd(int server_id) {
		beginTra();
		sqlLiteDB.execSQL("delete from to_download where server_id="
				+ server_id);
		endTra();
		return 1;
	}

	public int deleteCd(Object deleteBean) {
		ToDownload ct = (ToDownload) deleteBean;
		// A running download is looked up by server_id and paused before its row and files go
		// away.
		Object ob = CocoaSystemService.Downloads.get(ct.getServer_id());
		if (ob != null) {
			DownloadFilesSingleThread dfst = (DownloadFilesSingleThread) ob;
			dfst.pause();
			CocoaSystemService.Downloads.remove(Integer.valueOf(ct.getServer_id()));
		}
		beginTra();
		sqlLiteDB.execSQL("delete from to_download where _id=" + ct.get_id());
		endTra();
		// Both paths derived from the bean are deleted after the row is removed.
		String[] paths = DownloadUtil.getDownloadLocalPath(ct);
		SDCardUtil.getInstance().delFile(paths[0]);
		SDCardUtil.getInstance().delFile(paths[1]);
		return 1;
	}

	/**
	 * Inserts each element one at a time, so each gets its own _id. A null or empty list does
	 * nothing.
	 */
	public void saveTos(List tos) {
		if (null != tos && tos.size() > 0) {
			for (int i = 0; i < tos.size(); i++) {
				insertInto(tos.get(i));
			}
		}
	}

	/**
	 * Changes state on every row that shares the server_id.
	 */
	public void updateState(int state, int server_id) {
		beginTra();
		sqlLiteDB.execSQL("update to_download set state=" + state
				+ " where server_id=" + server_id);
		endTra();
	}

	public void updateMovie_size(int movie_size, int server_id) {
		beginTra();
		// movie_size is written in quotes as text, matching the String field it is read back into.
		sqlLiteDB.execSQL("update to_download set movie_size='" + movie_size
				+ "' where server_id=" + server_id);
		endTra();
	}

	public ToDownload setError(ToDownload toDownload, String errorMsg) {
		toDownload.setState(CocoaSystemService.DOWN_ERROR);
		toDownload.setDmsg(errorMsg);
		sqlLiteDB.execSQL("update to_download set state=5,dmsg=? where server_id=?",
				new Object[] { errorMsg, toDownload.getServer_id() });
		return toDownload;
	}

	public ToDownload setMsg(ToDownload toDownload, String msg) {
		// A null bean is returned as null and nothing is written. Otherwise the message goes to
		// every row of its server_id.
		if (null != toDownload) {
			toDownload.setDmsg(msg);
			sqlLiteDB.execSQL("update to_download set dmsg=? where server_id=?",
					new Object[] { msg, toDownload.getServer_id() });
		}
		return toDownload;
	}
}
