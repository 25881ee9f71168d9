package com.galbedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.kaka.R;
import com.galbedex.listeners.BroadcastPhoneStateListener;
import com.galbedex.util.DownloadFilesSingleThread;
import com.galbedex.util.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 初始化
 */
public class CocoaSystemService extends Service implements Runnable{
	public static final int INIT = 1;// 初始化
	public static final int DOWNLOADING = 2;// 下载中
	public static final int PAUSE = 3;// 暂停
	public static final int FINISH = 4;// 完成
	public static final int DOWN_ERROR = 5;// 下载错误

	public static final String SD_PATH = "/cocoa/";

	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();//用于记录开启的Activity
	public static ArrayList<Task> allTask = new ArrayList<Task>();//任务队列
	public static boolean isrun = true;
	public static boolean isInDownloadWindow = false;

	public static final Map Downloads = new HashMap();// 已开始下载下的线程
	
	public static int threadcount = 2; // 备用

	public static boolean isConnect = true;//网络是否正常

	private static final String TAG = "DownloadThreads";
	
	/**
	 * At most 16 downloads run at once; further submissions wait in the pool's queue.
	 */
	public static final ExecutorService ExecutorServiceDownloand=Executors.newFixedThreadPool(16);	//固定的下载线程,可以并发16个下载线程

	public static CocoaSystemService systemService = null;

	private BroadcastPhoneStateListener listener = null;
	
		/**
		 * 初始化载数据线程并且下载　
		 * 
		 */
		private DownloadFilesSingleThread doDownload(ToDownload toDownload) {

			DownloadFilesSingleThread dfst = new DownloadFilesSingleThread(
					toDownload, this);
			// Keyed by server id; starting the same id again replaces the earlier entry. It is put
			// before the download starts, so a download that ends at once can still remove it.
			Downloads.put(toDownload.getServer_id(), dfst);
			dfst.doDownload();
			return dfst;
		}
		
		public void doDownload(Task task){
			ToDownload toDownload = (ToDownload)task.getTaskParam().get("ToDownload");
			doDownload(toDownload);
		}
		
	/**
	 * 获取某个指定的Activity
	 * @param a_name
	 * @return
	 */
	public static Activity getActivityByName(String a_name) {
		for (Activity a : allActivity) {
			// Substring match on the full class name. The first activity containing a_name wins,
			// and null is returned when none matches.
			if (a.getClass().getName().indexOf(a_name) >= 0) {
				return a;
			}
		}
		return null;
	}
	
	/**
	 * 添加新任务
	 * @param newtask
	 */
	public static void newTask(Task newtask) {
		synchronized (allTask) {
			CocoaSystemService.allTask.add(newtask);
		}
	}
	
	/**
	 * 获取下载线程
	 *
	 * @param server_id 服务器ID
	 * @return
	 */
	public static DownloadFilesSingleThread getDownloadFilesThread(int server_id) {
		return (DownloadFilesSingleThread) Downloads.get(server_id);
	}
	/**
	 * 返回任务队列中的下载任务
	 *
	 * @param server_id 服务器ID
	 * @return
	 */
	public static Task getDownloadTask(int server_id) {
		synchronized (allTask) {
			for (int i = 0; i < allTask.size(); i++) {
				Task t = allTask.get(i);
				// Only tasks with id 1 are downloads. Their server_id param is stored as a String and
				// parsed here, so a non-numeric value throws NumberFormatException.
				if (t.getTaskID() == 1) {
					int tserver_id = Integer.parseInt((String) t.getTaskParam().get("server_id"));
					if (tserver_id == server_id) {
						return t;
					}
				}
			}
		}
		return null;
	}
	/**
	 * 移除某个下载任务
	 * @param server_id 服务器
	 * @return
	 */
	public static Task removeDownloadTask(int server_id) {
		synchronized (allTask) {
			for (int i = 0; i < allTask.size(); i++) {
				Task t = allTask.get(i);
				if (t.getTaskID() == 1) {
					int tserver_id = Integer.parseInt((String) t.getTaskParam().get("server_id"));
					if (tserver_id == server_id) {
						// Returns right after removing, so only the first match goes and the shifted
						// indexes are never read.
						allTask.remove(i);
						return t;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 任务处理方法
	 * @param task
	 */
	public void doTask(Task task) {
		// The message carries the task id, or -100 if handling threw. The task is removed either
		// way, so a failing task is not retried forever.
		Message mess = hand.obtainMessage();
		mess.what = task.getTaskID();
		try {
			switch (task.getTaskID()) {
				case 1:
					doDownload(task);
					break;
			}
		} catch (Exception e) {
			mess.what = -100;
		}
		hand.sendMessage(mess);
		allTask.remove(task);
	}
	
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	@Override
	public void onCreate() {
		super.onCreate();
		listener = new BroadcastPhoneStateListener();
		// 屏幕点亮广播接收
		registerReceiver(listener,
				new IntentFilter("android.intent.action.SCREEN_ON"));

		// isrun is set true again before the loop thread starts, because onDestroy or exitApp
		// leave it false.
		systemService = this;
		isrun = true;
		new Thread(this).start();
	}
	
	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(listener);
		// The polling loop ends after its current sleep. Each running download is marked paused in
		// the database before it is paused.
		isrun = false;
		if (Downloads.size() > 0) {
			Set set = Downloads.entrySet();
			Iterator i = set.iterator();
			Map.Entry entry = null;
			while (i.hasNext()) {
				entry = (Map.Entry) i.next();

				DownloadFilesSingleThread dft = ((DownloadFilesSingleThread) entry.getValue());
				ToDownloadDao.getInstance(CocoaSystemService.this).setMsg(dft.getToDownload(), "已暂停！");
				dft.pause();
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 退出应用程序
	 *
	 * @param con
	 */

	public void exitApp(Context con) {
			// Finishes every recorded activity, then stops the loop and pauses downloads the same
			// way onDestroy does.
			for (Activity a : allActivity) {
				a.finish();
			}
			isrun = false;
			if (Downloads.size() > 0) {
				Set set = Downloads.entrySet();
				Iterator i = set.iterator();
				Map.Entry entry = null;
				while (i.hasNext()) {
					entry = (Map.Entry) i.next();

					DownloadFilesSingleThread dft = ((DownloadFilesSingleThread) entry.getValue());
					ToDownloadDao.getInstance(systemService).setMsg(dft.getToDownload(), "已暂停！");
					dft.pause();
				}
			}
	}
	
	public void AlertNetError(final Context con) {
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setTitle(R.string.NoRouteToHostException);
		builder.setMessage(R.string.NoSignalException);
		builder.setNegativeButton(R.string.apn_is_wrong1_exit,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						exitApp(con);
					}
				});

		builder.setPositiveButton(R.string.apn_is_wrong1_setnet,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						con.startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				});
		AlertDialog alertError = builder.create();
		alertError.show();
	}
	@Override
	public void run() {
		// Polls once a second while isrun is true. It takes the head of allTask under the list's
		// lock, so only one task is handled per pass.
		while (isrun) {
			synchronized (allTask) {
				if (allTask.size() > 0) {
					Task lastTask = allTask.get(0);
					doTask(lastTask);
				}
			}

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}
}
