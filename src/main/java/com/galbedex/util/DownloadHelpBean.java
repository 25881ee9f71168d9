package com.galbedex.util;

import com.galbedex.dao.entity.ToDownload;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装类:下载所需要的一些资源信息
 */
public class DownloadHelpBean {
	/**
	 * Every new instance starts at 1; callers change it only through setState.
	 */
	private int state = 1; // 当前下载状态
	private String urlstr; // 当前的下载地址
	private int fileSize; // 下载的文件总大小
	private int server_id; // 对应的服务id
	private String fileName; // 当前的文件名，需要带后缀
	private String localfile; // 本地生成文件地址
	private String urlImg; // 当前的服务图片地址url
	private String localImg; // 本地生成服务图片大图
	private List<ToDownload> downList; // 当前下载任务需要下载的文件

	public DownloadHelpBean(int server_id, String urlstr, String filename,
			List downList) {
		this.server_id = server_id;
		this.urlstr = urlstr;
		fileName = filename;
		// The list reference is stored as given, so this bean and the caller share the same parts.
		// A null list is accepted and is replaced by a new list on the first addDownloadItem.
		this.downList = downList;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUrlstr() {
		return urlstr;
	}

	public void setUrlstr(String urlstr) {
		this.urlstr = urlstr;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public List<ToDownload> getDownList() {
		return downList;
	}

	public void setDownList(List<ToDownload> downList) {
		this.downList = downList;
	}

	public void addDownloadItem(ToDownload toDownload) {
		if (downList == null) {
			downList = new ArrayList<ToDownload>();
		}
		downList.add(toDownload);
	}

	/**
	 * Adds getCompelete_size over every part, e.g. parts at 300 and 200 give 500. downList must be
	 * non-null before this is called, since only addDownloadItem creates a list.
	 */
	public int getCompeleteSize() {
		int compeleteSize = 0;
		for (int i = 0; i < downList.size(); i++) {
			ToDownload info = downList.get(i);
			compeleteSize += info.getCompelete_size();
		}
		return compeleteSize;
	}

	public String getLocalfile() {
		return localfile;
	}

	public void setLocalfile(String localfile) {
		this.localfile = localfile;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getServer_id() {
		return server_id;
	}

	public void setServer_id(int server_id) {
		this.server_id = server_id;
	}

	public String getLocalImg() {
		return localImg;
	}

	public void setLocalImg(String localImg) {
		this.localImg = localImg;
	}

	public String getUrlImg() {
		return urlImg;
	}

	public void setUrlImg(String urlImg) {
		this.urlImg = urlImg;
	}

}
