package com.galbedex.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.ToDownload;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载工具类，提供开始，暂停，重新开始下载等
 */
public class DownloadUtil {
	
	/**
	 * 开始下载
	 * 
	 * @param toDownload
	 */
	public static void startDownload(ToDownload toDownload) {
		
		// A task is queued only when the server id has neither an active download nor a queued
		// task, so repeated calls for one id do not start it twice.
		if (CocoaSystemService.Downloads.get(toDownload.getServer_id()) == null
				&& CocoaSystemService.getDownloadTask(toDownload.getServer_id()) == null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("server_id", "" + toDownload.getServer_id());
			map.put("ToDownload", toDownload);
			Task task = new Task(1, map);
			CocoaSystemService.newTask(task);
			
			Iimage.setToDownloadState(toDownload.getServer_id(), CocoaSystemService.DOWNLOADING);
			// 刷新下载ui
			Intent intent = new Intent();
			intent.setAction("action_download");
			Log.i("1", "下载发起刷新ui广播");
			UILApplication.getApplication().sendBroadcast(intent);
		}

	}

	/**
	 * 重新下载
	 * @param toDownload
	 * @param context
	 */
	public static void reStartDownload(ToDownload toDownload, Context context) {
		// 移除当前的下载任务
		if (CocoaSystemService.getDownloadTask(toDownload.getServer_id()) != null) {
			CocoaSystemService.removeDownloadTask(toDownload.getServer_id());
		}
		// 移除当前的下载请求
		if (CocoaSystemService.Downloads.get(toDownload.getServer_id()) != null) {
			CocoaSystemService.Downloads.remove(Integer.valueOf(toDownload.getServer_id()));
		}
		// 更新数据库，下载状态及信息
		ToDownloadDao.getInstance(context).updateState(CocoaSystemService.DOWNLOADING, toDownload.getServer_id());
		ToDownloadDao.getInstance(context).setMsg(toDownload, "已启动！");
		//开始下载任务
		startDownload(toDownload);
	}

	/**
	 * 暂停下载：删除当前下载currentDownload，不删除任务
	 * @param toDownload
	 * @param context
	 */
	public static void stopDownload(ToDownload toDownload, Context context) {
		// 移除当前的下载任务
		if (CocoaSystemService.getDownloadTask(toDownload.getServer_id()) != null) {
			CocoaSystemService.removeDownloadTask(toDownload.getServer_id());
		}
		// 移除当前的下载请求
		if (CocoaSystemService.Downloads.get(toDownload.getServer_id()) != null) {
			DownloadFilesSingleThread dft = (DownloadFilesSingleThread) CocoaSystemService.Downloads
					.get(toDownload.getServer_id());
			// The running DownloadFilesSingleThread is told to pause while a reference to it is
			// still held, and only then is its entry dropped from the map.
			dft.pause();
			CocoaSystemService.Downloads.remove(Integer.valueOf(toDownload.getServer_id()));
		}
		// 刷新图标下载状态
		Iimage.setToDownloadState(toDownload.getServer_id(), CocoaSystemService.PAUSE);
		// 更新数据库，下载状态及信息
		ToDownloadDao.getInstance(context).updateState(CocoaSystemService.PAUSE, toDownload.getServer_id());
		ToDownloadDao.getInstance(context).setMsg(toDownload, "已暂停！");
		// 刷新下载ui
		Intent intent = new Intent();
		intent.setAction("action_download");
		UILApplication.getApplication().sendBroadcast(intent);
	}
	
	/**
	 * 获取后台服务下载服务保存到本地内存中的路径
	 * @return		本地路径数组
	 * 				String[0] 下载文件本地路径
	 * 				String[1] 下载图片本地路径
	 */
	public static String[] getDownloadLocalPath(ToDownload toDownload){
		// Names the file by server id plus everything from the URL's last dot, e.g. id 12 and
		// ".../app.apk" give "12.apk". The URL must contain a dot, because lastIndexOf returns -1
		// otherwise and substring throws.
		String localFileNamePath = toDownload.getServer_id()
		+ toDownload.getUrl().substring(toDownload.getUrl().lastIndexOf("."),
				toDownload.getUrl().length());// 文件名
		//本地下载文件绝对路径
		localFileNamePath = SDCardUtil.getInstance().getSDCardPath() + "/cocoa/" + localFileNamePath;
		// 对应服务图片本地存储绝对路径
		String localImgPath = SDCardUtil.getInstance().getSDCardPath() + "/cocoa/"
		+ toDownload.getServer_id() + ".png";
		
		// The image path does not depend on the URL and always ends in the id plus ".png".
		String[] paths = new String[2];
		paths[0] = localFileNamePath;
		paths[1] = localImgPath;
		return paths;
	}

	
}
