package com.galbedex.dao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频类
 */
public class VideoListBean implements Serializable {
	/**
	 * datas is null until set, and the list is stored and returned as given.
	 */
	private List<ToDownload> datas;

	public List<ToDownload> getDatas() {
		return datas;
	}

	public void setDatas(List<ToDownload> datas) {
		this.datas = datas;
	}

}
