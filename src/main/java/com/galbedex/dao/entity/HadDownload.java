package com.galbedex.dao.entity;

/**
 * 已经下载完成的文件
 */
public class HadDownload {
	/**
	 * Local row id, separate from server_id; it stays 0 until set_id is called.
	 */
	private int _id;
	private int server_id;
	/** 视频名称 */
	private String movie_name;
	/** 视频大小 */
	private String movie_size;
	/** 时长 */
	private String play_time;
	/** 海报的本地路径 */
	private String img_path;
	/**
	 * A new object starts at 0, and only setIs_delete changes it.
	 */
	private int is_delete = 0;// 是否是删除，删除不展示
	/** 视频的本地路径 */
	private String movie_path;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getServer_id() {
		return server_id;
	}

	public void setServer_id(int server_id) {
		this.server_id = server_id;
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

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public int getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}

	public String getMovie_path() {
		return movie_path;
	}

	public void setMovie_path(String movie_path) {
		this.movie_path = movie_path;
	}
}
