/*
 * Reacts to the screen-on broadcast by starting a background thread that checks the network,
 * registers the user and fetches a list of push notifications. Results reach the main-thread
 * Handler as message codes: 1 when there are notifications to show, 2 when there is no network.
 * The thread and the Handler share the list and mContext fields, so list must be assigned before
 * message 1 is sent.
 */
package com.galbedex.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galbedex.dao.entity.PushNotJosn;
import com.galbedex.http.GetFromHttp;
import com.galbedex.http.base.NetCheckUtil;
import com.galbedex.util.NotificationUtil;

import java.util.List;

/**
 * 采用广播通知的方式监听
 *
 */
public class BroadcastPhoneStateListener extends BroadcastReceiver {
    private Context mContext;
    private List<PushNotJosn> list;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Kept for the Handler, which runs after onReceive has returned.
        this.mContext = context;
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // 屏幕解锁
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network calls run on a separate thread so that the receiver's thread is
                    // not blocked.
                    boolean boo = NetCheckUtil.getInstance().isNetWorkAvailable(context);
                    if (boo) {
                        GetFromHttp.getInstance().register_user(context);// 注册用户
                        list = GetFromHttp.getInstance().getPushNotJosn(context);
                        // A null or empty list sends no message, so the user sees neither a
                        // notification nor a toast.
                        if (list != null && list.size() > 0) {
                            mHandler.sendEmptyMessage(1);
                            return;
                        }
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }).start();
        }

    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * receiver.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int size = list.size();
                NotificationUtil nUtil = new NotificationUtil(mContext);
                for (int i = 0; i < size; i++) {
                    // The ring is opened once for each notification but stopped only once, after
                    // the loop.
                    nUtil.openLing(mContext);
                    nUtil.openNotification(list.get(i));
                }
                nUtil.stopLing();
            } else if (msg.what == 2) {
                Toast.makeText(mContext, "请检查网络！", Toast.LENGTH_SHORT).show();
            }
        };
    };


}
