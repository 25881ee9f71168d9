package com.galbedex.dao.entity;

import java.io.Serializable;

/**
 * 要下载的文件
 */
public class ToDownload implements Serializable {
	/**
	 * 0 means not yet stored. The DAO fills this in after insert.
	 */
	private int _id;
	/** 视频名称 */
	private String movie_name;
	/** 视频大小 */
	private String movie_size;
	/** 时长 */
	private String play_time;
	/** 预览图片名称 */
	private String img_name;
	/** 开始位置 */
	private int start_pos;
	/** 结束位置 */
	private int end_pos;
	/** 完成比 */
	private int compelete_size;
	/** url */
	private String url;
	private int server_id;
	private int is_delete = 0;// 是否是删除，删除不展示
	/** 线程id */
	private int threadId;
	/** 视频价格 */
	private float videoPrice;
	/** 0.未开始下载 ， 1.下载中 ， 2.下载完成  3：停止  4 申请域名  5：出错 */
	private int state;
	private String dmsg;

	public ToDownload() {
		super();
	}

	/**
	 * threadId comes before url in the parameters, unlike the column order of the table. _id is
	 * left at 0 and is_delete at 0.
	 */
	public ToDownload(int server_id, String movie_name, String movie_size,
			String play_time, String img_name, int start_pos, int end_pos,
			int compelete_size, int threadId, String url, int state) {
		super();
		this.server_id = server_id;
		this.movie_name = movie_name;
		this.movie_size = movie_size;
		this.play_time = play_time;
		this.img_name = img_name;
		this.start_pos = start_pos;
		this.end_pos = end_pos;
		this.compelete_size = compelete_size;
		this.threadId = threadId;
		this.url = url;
		this.state = state;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getMovie_name() {
		return movie_name;
	}

	public void setMovie_name(String movie_name) {
		this.movie_name = movie_name;
	}

	public String getMovie_size() {
		return movie_size;
	}

	public void setMovie_size(String movie_size) {
		this.movie_size = movie_size;
	}

	public String getPlay_time() {
		return play_time;
	}

	public void setPlay_time(String play_time) {
		this.play_time = play_time;
	}

	public String getImg_name() {
		return img_name;
	}

	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}

	public int getStart_pos() {
		return start_pos;
	}

	public void setStart_pos(int start_pos) {
		this.start_pos = start_pos;
	}

	public int getEnd_pos() {
		return end_pos;
	}

	public void setEnd_pos(int end_pos) {
		this.end_pos = end_pos;
	}

	public int getCompelete_size() {
		return compelete_size;
	}

	public void setCompelete_size(int compelete_size) {
		this.compelete_size = compelete_size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getServer_id() {
		return server_id;
	}

	public void setServer_id(int server_id) {
		this.server_id = server_id;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public float getVideoPrice() {
		return videoPrice;
	}

	public void setVideoPrice(float videoPrice) {
		this.videoPrice = videoPrice;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}

	public String getDmsg() {
		return dmsg;
	}

	public void setDmsg(String dmsg) {
		this.dmsg = dmsg;
	}

}
