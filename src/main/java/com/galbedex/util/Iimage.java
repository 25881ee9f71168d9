package com.galbedex.util;

import com.galbedex.dao.entity.ToDownload;

import java.util.ArrayList;

public class Iimage {
	
	/**
	 * 下载项缓存
	 */
	public static ArrayList<ToDownload> images = new ArrayList<ToDownload>();

	/**
	 * Updates only the first item with that id; missing ids are ignored.
	 */
	public static void setToDownloadState(int server_id, int state) {
		if (images != null && images.size() > 0) {
			for (int i = 0; i < images.size(); i++) {
				ToDownload td = images.get(i);
				if (td.getServer_id() == server_id) {
					td.setState(state);
					break;
				}
			}
		}
	}

	public static void setToDownloadListCash(int servcie_id, int state) {
		for (int i = 0; i < images.size(); i++) {
			ToDownload toDownload = images.get(i);
			if (toDownload.getServer_id() == servcie_id) {
				toDownload.setState(state);
				break;
			}
		}
	}
}
