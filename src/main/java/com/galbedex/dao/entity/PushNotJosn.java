/*
 * Serializable bean for a push notification's content: id, notification value and display text,
 * URL, open type, download file name, image URL and file size. All fields are plain, with getters
 * and setters. getId returns pushNotId, and the one-argument constructor sets it.
 */
package com.galbedex.dao.entity;

import java.io.Serializable;

/**
 * 推送信息内容
 */
public class PushNotJosn implements Serializable {
	private static final long serialVersionUID = 1343243672L;
	protected Integer pushNotId;
	protected String notificationValue;
	protected String notificationShow;
	protected String pushUrl;
	public String getPushDownName() {
		return pushDownName;
	}

	public void setPushDownName(String pushDownName) {
		this.pushDownName = pushDownName;
	}

	/**
	 * 文件名称
	 */
	protected String pushDownName;


	public PushNotJosn() {
		super();
	}

	/**
	 * A boxed Short, so it stays null until setOpenType is called.
	 */
	protected Short openType;
	/**
	 * 引用图片
	 */
	protected String pushUrlImg;
	/**
	 * 视频大小
	 */
	private Float fileSize;

	public String getPushUrlImg() {
		return pushUrlImg;
	}

	public void setPushUrlImg(String pushUrlImg) {
		this.pushUrlImg = pushUrlImg;
	}

	public Float getFileSize() {
		return fileSize;
	}

	public void setFileSize(Float fileSize) {
		this.fileSize = fileSize;
	}

	public PushNotJosn(Integer in_pushNotId) {
		super();
		setPushNotId(in_pushNotId);
	}

	public Integer getPushNotId() {
		return this.pushNotId;
	}

	public void setPushNotId(Integer pushNotId) {
		this.pushNotId = pushNotId;
	}

	public String getNotificationValue() {
		return this.notificationValue;
	}

	public void setNotificationValue(String notificationValue) {
		this.notificationValue = notificationValue;
	}

	public String getNotificationShow() {
		return this.notificationShow;
	}

	public void setNotificationShow(String notificationShow) {
		this.notificationShow = notificationShow;
	}

	/**
	 * Returns the same constant as getSerialversionuid below.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getPushUrl() {
		return this.pushUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	public Short getOpenType() {
		return this.openType;
	}

	public void setOpenType(Short openType) {
		this.openType = openType;
	}

	/**
	 * Returns the property name "pushNotId", the field that getId returns.
	 */
	public String getFirstKeyColumnName() {
		return "pushNotId";
	}

	public Integer getId() {
		return this.pushNotId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
