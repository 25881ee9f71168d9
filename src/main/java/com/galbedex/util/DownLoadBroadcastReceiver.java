/*
 * Turns a broadcast into a Handler message: every Intent received, whatever its extras, becomes an
 * empty message with the what value fixed at construction.
 */
package com.galbedex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 接收 "action_download" 广播，每次收到都向 handler 发送 what 消息
 */
public class DownLoadBroadcastReceiver extends BroadcastReceiver {
	private Handler handler;
	private int what;

	public DownLoadBroadcastReceiver(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.sendEmptyMessage(what);
	}
}
