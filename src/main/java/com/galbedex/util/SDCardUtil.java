/*
 * Singleton helper for files on external storage: it finds the storage root, creates files along
 * with their parent folders, copies streams into them and deletes paths. Its two static counters
 * carry upgrade download progress from UpgradeServices to whatever reads them.
 */
package com.galbedex.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SD卡文件操作
 */
public class SDCardUtil {
	private static final SDCardUtil instance = new SDCardUtil();

	/** 升级包的总大小 */
	public static long fileSize;
	/** 升级包已下载的大小 */
	public static long downLoadFileSize;

	public static SDCardUtil getInstance() {
		return instance;
	}

	public File getSDCardDir() {
		return Environment.getExternalStorageDirectory();
	}

	public String getSDCardPath() {
		return getSDCardDir().getPath();
	}

	/**
	 * 删除文件，不存在时什么也不做
	 */
	public void delFile(String path) {
		if (path != null) {
			// If the file is missing, delete returns false, and that result is ignored.
			new File(path).delete();
		}
	}

	/**
	 * 创建文件及其所在的文件夹，已存在时直接返回
	 */
	public File writeFileToSDCard(String path) throws IOException {
		File file = new File(path);
		// An existing file is returned with its content untouched. If mkdirs could not make the
		// folder, createNewFile throws IOException.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * 把输入流写入文件，写完后关闭输入流
	 */
	public void writeToFile(InputStream is, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(writeFileToSDCard(path));
		try {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} finally {
			// Both streams are closed even if a read or write fails.
			out.close();
			is.close();
		}
	}
}
