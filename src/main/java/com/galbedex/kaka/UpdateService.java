/*
 * Started service that reads the pushUrl and pushDownName extras from its start Intent and passes
 * them to HttpClientUtil.downloadFileToSdk on a new background thread.
 */
package com.galbedex.kaka;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galbedex.http.base.HttpClientUtil;

/**
 * 下载推送的文件（pushUrl）到 SD卡的 cocoa 文件夹，文件名为 pushDownName
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String pushUrl = intent.getStringExtra("pushUrl");
		final String pushDownName = intent.getStringExtra("pushDownName");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpClientUtil.getInstance().downloadFileToSdk(pushUrl, pushDownName, UpdateService.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached whether the download returned or threw, so the service stops after each
				// attempt.
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}
}
