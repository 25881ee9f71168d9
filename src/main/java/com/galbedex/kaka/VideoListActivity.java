/*
 * Activity with a three-image banner that can be swiped and an online video list fetched page by
 * page. onCreate stores static references, opens both download databases and, when the network is
 * up, fetches the first initCount items on a worker thread. The worker then posts code 0 to
 * handler to build the list, or code 11 on failure, and either one dismisses the progress dialog.
 * Reaching the bottom of the scroll view advances startCount and posts to hand, which fetches
 * itemCount more items and appends them. setToDownloadListCash lets other code update a cached
 * item's state through the static list.
 */
package com.galbedex.kaka;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.HadDownloadDao;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.http.GetFromHttp;
import com.galbedex.http.util.NetUtil;
import com.galbedex.kaka.base.BaseActivity;
import com.galbedex.util.BearException;
import com.galbedex.util.FriendlyScrollView;
import com.galbedex.util.ImageLoader;
import com.galbedex.util.Utility;
import com.galbedex.util.VideoAdapter;

import java.util.List;

/**
 * 视频列表
 */
public class VideoListActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private ProgressDialog progressDialog;
    private FriendlyScrollView scroll;
    private int itemCount = 20;//每次查询的数量
    private int initCount = 30;//初始化时候查询的数量
    /**
     * Starts at 10 because onBottom adds itemCount before each page request, so the first extra
     * page starts at 30, right after the initial 30 items, then 50, 70 and so on.
     */
    private int startCount = initCount - itemCount;//起始查询位置
    /**
     * Grows by the size of each page that is appended.
     */
    private int showCount = initCount;
    /**
     * Static so other classes can reach the list, banner and latest activity instance; each new
     * instance overwrites them.
     */
    public static ListView videoList;
    public static List<ToDownload> toDownloadList;
    private GestureDetector mGestureDetector;
    public static ImageView image1, image2, image3;
    public static ViewFlipper flipper;
    public static VideoListActivity video;
    public static Resources resources;

    private VideoAdapter adapter;
    ImageLoader imageLoader = new ImageLoader();

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.videolist);
        video = this;
        resources = getResources();
        // The activity is its own gesture listener; flipper touches reach the detector through
        // onTouch.
        this.mGestureDetector = new GestureDetector(this);

        flipper = (ViewFlipper) findViewById(R.id.filpper);
        image1 = new ImageView(this);
        image2 = new ImageView(this);
        image3 = new ImageView(this);
        image1.setImageResource(R.drawable.ada_1);
        image2.setImageResource(R.drawable.ada_2);
        image3.setImageResource(R.drawable.ada_3);
        flipper.addView(image1);
        flipper.addView(image2);
        flipper.addView(image3);
        flipper.setOnTouchListener(this);
        // Being long-clickable makes the flipper consume ACTION_DOWN even though onDown returns
        // false, so the later move and up events still arrive and onFling can fire.
        flipper.setLongClickable(true);
        scroll = (FriendlyScrollView) findViewById(R.id.scroll);
        scroll.getView();
        scroll.setOnScrollListener(new FriendlyScrollView.OnScrollListener() {

            public void onTop() {
            }

            public void onScroll() {

            }

			// startCount moves forward on every bottom reach, even if the page request fails or
			// returns nothing.
			public void onBottom() {
                    startCount = startCount + itemCount;
                    hand.sendEmptyMessage(0);
			}
		});
        videoList = (ListView) findViewById(R.id.onlineVideoList);
        flipper.startFlipping();

        // The dialog is indeterminate and cannot be cancelled. Handler messages 0 and 11 dismiss
        // it, or a missing network does at once.
        progressDialog = ProgressDialog.show(VideoListActivity.this, "数据加载中", "请稍后...", true, false);

        progressDialog.setTitle("网络分析数据中！");

        //打开,创建数据库
        HadDownloadDao.getInstance(this).initDB(this);

        // Both databases are opened before any network request.
        ToDownloadDao.getInstance(this).initDB(this);
        if (NetUtil.checkNet(this)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The first page is stored in the static list; the UI is touched only
                        // after handler gets code 0.
                        toDownloadList = GetFromHttp.getInstance().getToDownloads(0, initCount, VideoListActivity.this);

                        if (null != toDownloadList) {


                            handler.sendEmptyMessage(0);
                        } else {
                            Toast.makeText(VideoListActivity.this, getResources().getString(R.string.failToGet), Toast.LENGTH_SHORT).show();
                        }
                    } catch (BearException e1) {
                        e1.printStackTrace();

                        // Code 11 dismisses the dialog and marks the connection as down.
                        handler.sendEmptyMessage(11);
                    }

                }
            }).start();
        } else {
            // With no network the dialog is closed at once and nothing is fetched.
            progressDialog.dismiss();
            Toast.makeText(VideoListActivity.this, "网络异常！", 3).show();

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Created on the constructing thread, so the page request runs inside handleMessage on that
     * thread. A page is appended only when both the current list and the new page are non-empty;
     * any exception is printed and the page is dropped.
     */
    private Handler hand = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                try {
                    List<ToDownload> l = GetFromHttp.getInstance().getToDownloads(startCount, itemCount, VideoListActivity.this);
                    if (toDownloadList.size() > 0 && l.size() > 0) {
                        toDownloadList.addAll(l);
                        showCount = showCount + l.size();
                        adapter.notifyDataSetChanged();
                        Log.v("VideoListActivity.hand", "list Count" + toDownloadList.size());
                        // Called after each change to the rows, as in the first load.
                        Utility.setListViewHeightBasedOnChildren(videoList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            return true;
        }
    });

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(android.os.Message msg) {

            if (msg.what == 0) {

                progressDialog.dismiss();
                adapter = new VideoAdapter(VideoListActivity.this, toDownloadList);
                videoList.setAdapter(adapter);
                Utility.setListViewHeightBasedOnChildren(videoList);

            } else if (msg.what == 11) {

                progressDialog.dismiss();
                CocoaSystemService.isConnect = false;
                Toast.makeText(VideoListActivity.this, "网络异常！", 3).show();
                return false;
            }

            return true;
        }
    });

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // A horizontal fling of over 100 px picks the direction: from x=300 to x=150 gives 150, a
        // left swipe, so the next image slides in; a difference below -100 shows the previous
        // image.
        if (e1.getX() - e2.getX() > 100) {
            // 手指向左移动
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            this.flipper.showNext();
        } else if (e1.getX() - e2.getX() < -100) {
            // 手指向右移动
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            this.flipper.showPrevious();
        }
        if (e1.getY() - e2.getY() > 50) {

        }
        // Returning false leaves the fling unconsumed by the detector.
        return false;
    }

    /**
     * Linear scan by server id that updates only the first match; an unknown id leaves the list
     * unchanged.
     */
    public static void setToDownloadListCash(int servcie_id, int state) {
        for (int i = 0; i < toDownloadList.size(); i++

                ) {
            ToDownload toDownload = toDownloadList.get(i);
            if (toDownload.getServer_id() == servcie_id) {
                toDownload.setState(state);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handed to the parent activity that embeds this one, and its result
            // is returned.
            return this.getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
;

}
