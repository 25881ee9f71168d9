package com.galbedex.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	//table name
	public static final String DB_TO_DOWNLOAD="to_download"; // 将要下载的列表
	
	public static final String DB_HAD_DOWNLOAD="had_download"; // 下载完成后的列表
	
	public static final String  DB_SYSTEM="db_bear_user";
	
	public static final String  DB_MR_VIDEO="mr_video";
	
	public static final String  DB_RECORD="db_buy_record";

	public String  DB_SYHC="db_syhc";
	
	// 数据库名称
	public static final String DB_DBNAME = "db_cocoa";
	// 数据库版本
	public static final int VERSION = 1;
	/**
	 * Shared by every caller through openDatabase.
	 */
	private static SQLiteDatabase dbInstance;//单实例 SQLiteDatabase
	private Context context = null;
	/**
	 * 创建数据库时调用,建立所有表
	 */
	public void onCreate(SQLiteDatabase db) {

		// One buffer is reused for every table; setLength(0) after each execSQL clears it so
		// statements don't run together.
		StringBuffer tableCreate = new StringBuffer();
		
		//需要下载的文件
		tableCreate.append("create table if not exists ")
		.append(DB_TO_DOWNLOAD)
		.append(" (")
		.append("_id integer primary key autoincrement,")
		//必要
		.append("server_id integer,") //服务器ID
		
		.append("movie_name text,") //电影名称
		.append("movie_size text,") //电影大小 
		.append("play_time text,") //电影时长
		
		.append("img_name text,")  //电影海报名称
		
		
		.append("start_pos integer, ") //开始下载的位置
		.append("end_pos integer,") //结束下载的位置
		.append("compelete_size integer,") //已经下载完成的大小
		.append("url text,")  //下载的URL
		
		.append("threadId int,")  //下载的线程ID
		.append("state int,") //状态
		.append("is_delete int,") //是否被删除
		.append("dmsg text") //描述信息
		.append(")");
		db.execSQL(tableCreate.toString());
		tableCreate.setLength(0);		
		//已经下载的文件
		tableCreate.append("create table if not exists ")
			.append(DB_HAD_DOWNLOAD)
			.append(" (")
			.append("_id integer primary key autoincrement,")
			//必要
			.append("server_id integer,") //服务器ID
			
			.append("movie_name text,") //电影名称
			.append("movie_size text,") //电影大小 
			.append("play_time text,") //电影时长
			
			.append("img_path text,")  //电影海报URL,实际上是本地路径
			.append("is_delete integer,") //在数据库中被标注为删除的文件
			.append("movie_path text") //实际文件在存储中的路径
			.append(")");
			db.execSQL(tableCreate.toString());;
			tableCreate.setLength(0);
		//系统一些设置表
		tableCreate.append("create table if not exists ")
			.append(DB_SYSTEM)
			.append(" (")
			.append("_id integer primary key autoincrement,")
			.append("clientid text,")
			.append("clientidseqid text,") 
			.append("oldversion text")
		.append(")");
		db.execSQL(tableCreate.toString());
		tableCreate.setLength(0);
		
		//视频表
		tableCreate.append("create table if not exists ")
			.append(DB_MR_VIDEO)
			.append(" (")
			.append("_id integer primary key autoincrement,")
			.append("mrVideoId text,")
			.append("videoName text,") 
			.append("videoSize text,")
			.append("videoDuration text,")
			.append("videoPrice text,")
			.append("videoUrl text,")
			.append("videoImage text")
		.append(")");
		db.execSQL(tableCreate.toString());
		tableCreate.setLength(0);
		
		tableCreate.append("create table if not exists ")
			.append(DB_SYHC)
			.append(" (")
			.append("_id integer primary key autoincrement,")
			.append("tableName text,")
			.append("updateDate text")
		.append(")");
		db.execSQL(tableCreate.toString());
		tableCreate.setLength(0);
		
		//购买表
				tableCreate.append("create table if not exists ")
					.append(DB_RECORD)
					.append(" (")
					.append("_id integer primary key autoincrement,")
					.append("server_id integer,")//服务器ID
					.append("movie_name text") //电影名称
				.append(")");
				db.execSQL(tableCreate.toString());
				tableCreate.setLength(0);
	}

	/**
	 * 数据库版本发生变化的时候调用
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade only reruns the create statements. Because of "if not exists", tables that
		// already exist keep their old columns.
		onCreate(db);
	}

	
	/**
	 * 打开一个 数据库入口
	 * @param context
	 * @return
	 */
	public static SQLiteDatabase openDatabase(Context context) {
		// One writable database per process. The first caller's context opens it, and contexts
		// passed later are ignored.
		if (dbInstance == null) {
			dbInstance = new DbOpenHelper(context).getWritableDatabase();
		}
		return dbInstance;
	}
	
	/**
	 * 数据库操作类构造函数
	 * @param con
	 */
	public DbOpenHelper(Context con){
		// Uses the fixed name and VERSION; raising VERSION makes the framework call onUpgrade on
		// existing databases.
		super(con, DB_DBNAME, null, VERSION);
		this.context = con;
	}
	
	public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}
}
