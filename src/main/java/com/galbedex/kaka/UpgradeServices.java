/*
 * Started service that downloads an install package from the downUrl extra, on a background
 * thread, to a fixed file on external storage. It publishes byte counts through SDCardUtil's
 * static fields and sends message 1 to HomeActivity.handler after each chunk. When the copy ends,
 * it opens the system installer on the file. Any exception is printed and reported to the same
 * handler as message 0.
 */
package com.galbedex.kaka;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.galbedex.util.SDCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到 SD卡的 cocoa/unluckybear.apk，进度通过 HomeActivity.handler 显示，
 * 下载完成后交给系统安装。
 */
public class UpgradeServices extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String downUrl = intent.getStringExtra("downUrl");
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk(downUrl);
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void downloadApk(String downUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
			InputStream in = conn.getInputStream();
			// Content-Length gives the total, or -1 when the server sends none. The counter is
			// reset before the loop so that progress starts at zero.
			SDCardUtil.fileSize = conn.getContentLength();
			SDCardUtil.downLoadFileSize = 0;
			// Creates the cocoa folder and the file if they are missing; the FileOutputStream
			// below then truncates any earlier copy.
			File file = SDCardUtil.getInstance().writeFileToSDCard(
					SDCardUtil.getInstance().getSDCardPath() + "/cocoa/unluckybear.apk");
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				SDCardUtil.downLoadFileSize += length;
				// Each read of up to 4096 bytes sends one message 1; reads can be shorter, so a 4
				// MB package sends at least 1024 messages.
				HomeActivity.handler.sendEmptyMessage(1);
			}
			out.close();
			in.close();

			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Needed because startActivity is called from a Service, not from an Activity.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} catch (Exception e) {
			e.printStackTrace();
			// 下载失败，删除不完整的安装包
			HomeActivity.handler.sendEmptyMessage(0);
		}
	}
}
