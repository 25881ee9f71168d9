/*
 * Holds a purchased-video record: a local _id, the server_id and the movie name, with plain
 * getters and setters.
 */
package com.galbedex.dao.entity;

/**
 * 已经购买的视频记录
 */
public class HasBuyRecord {

	private int _id;

	private int server_id;

	private String movie_name;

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

}
