/*
 * Serializable bean for one video, holding its name, size, duration, price, URL and background
 * image as plain fields. It keeps two identifiers. _id is a separate local number, while mrVideoId
 * is the one getId returns and the one the one-argument constructor sets.
 */
package com.galbedex.dao.entity;

import java.io.Serializable;

public class MrVideo implements Serializable {
	/**
	 * Fixed serialVersionUID, so serialized copies stay readable while this number is unchanged.
	 */
	private static final long serialVersionUID = 1344321232L;
	protected int _id;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/** mr_video_id */
	protected Integer mrVideoId;
	/** 视频名称 */
	protected String videoName;
	/** 视频大小 */
	protected String videoSize;
	/** 视频时长 */
	protected String videoDuration;
	/** 视频价格 */
	protected Float videoPrice;
	/** 视频地址 */
	protected String videoUrl;
	/** 视频背景图片 */
	protected String videoImage;

	public MrVideo() {
		super();
	}

	public MrVideo(Integer in_mrVideoId) {
		super();
		setMrVideoId(in_mrVideoId);
	}

	/** mr_video_id */
	public Integer getMrVideoId() {
		return this.mrVideoId;
	}

	/** mr_video_id */
	public void setMrVideoId(Integer mrVideoId) {
		this.mrVideoId = mrVideoId;
	}

	/** 视频名称 */
	public String getVideoName() {
		return this.videoName;
	}

	/** 视频名称 */
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	/** 视频大小 */
	public String getVideoSize() {
		return this.videoSize;
	}

	/** 视频大小 */
	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

	/** 视频时长 */
	public String getVideoDuration() {
		return this.videoDuration;
	}

	/** 视频时长 */
	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	/** 视频价格 */
	public Float getVideoPrice() {
		return this.videoPrice;
	}

	/** 视频价格 */
	public void setVideoPrice(Float videoPrice) {
		this.videoPrice = videoPrice;
	}

	/** 视频地址 */
	public String getVideoUrl() {
		return this.videoUrl;
	}

	/** 视频地址 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/** 视频背景图片 */
	public String getVideoImage() {
		return this.videoImage;
	}

	/** 视频背景图片 */
	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	/**
	 * Returns the property name of the key field, "mrVideoId", the same field that getId returns.
	 */
	public String getFirstKeyColumnName() {
		return "mrVideoId";
	}

	/**
	 * Returns mrVideoId, not _id, and may be null when mrVideoId was never set.
	 */
	public Integer getId() {
		return this.mrVideoId;
	}
}
