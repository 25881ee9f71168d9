/*
 * Builds server URLs from two fixed base addresses, one for service pages and one for media files.
 * It also holds, in a static field shared across the app, the last download the user confirmed.
 */
package com.galbedex.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galbedex.dao.entity.ToDownload;

/**
 * 服务器地址
 */
public class Configuration {
	private static final String SERVER = "http://videoservice.example:8086/sv/";
	private static final String MEDIA = "http://media.example:8086/svmedia/";

	/** 最近一次确认下载的视频 */
	public static ToDownload toDownload;

	/**
	 * 在线视频列表（JSON）
	 */
	public static String getServerURL() {
		return SERVER + "mrkj_videos.html?doAction=getAll";
	}

	/**
	 * 检查更新，带上本软件的版本号；服务器返回 no 表示已是最新
	 */
	public static String getUpdateCheckUrl(Context context) throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException if this package cannot be found. The manifest's integer
		// versionCode is appended; for example, 12 gives a URL ending in
		// doAction=check&version=12.
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		return SERVER + "and_clt_update.html?doAction=check&version=" + versionCode;
	}

	/**
	 * 新版本安装包
	 */
	public static String getUpdateUrl() {
		return MEDIA + "unluckybear.apk";
	}
}
