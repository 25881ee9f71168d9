/*
 * Lists the downloaded videos kept in the local database, and lets the user play one in an
 * external video player or delete it after confirming. Rows are queried on a worker thread when
 * the page becomes visible, and again in onResume. Both paths post message 0 to handler, which
 * builds a new adapter over hadList. Download broadcasts reach a receiver bound to hand, which
 * only redraws the current adapter. A confirmed delete removes the row, cover and video file,
 * posts 11 to handler to re-query, and broadcasts action_download.
 */
package com.galbedex.kaka.Fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.HadDownloadDao;
import com.galbedex.dao.entity.HadDownload;
import com.galbedex.imageloader.core.ImageManager;
import com.galbedex.imageloader.core.model.ImageTagFactory;
import com.galbedex.kaka.R;
import com.galbedex.kaka.util.LoadMoreListView;
import com.galbedex.util.DownLoadBroadcastReceiver;
import com.galbedex.util.Iimage;
import com.galbedex.util.ImageLoader;
import com.galbedex.util.SDCardUtil;
import com.galbedex.util.UILApplication;

import java.util.List;

public class MyVideoListFragment extends Fragment {
    /**
     * Reassigned from getResources on every onCreateView, so it holds the resources of the most
     * recently created view.
     */
    public static Resources resources;
    /**
     * Static, so every instance shares it; handler replaces it on message 0 or 1 and hand redraws
     * it on message 3. It stays null until a non-empty list has been shown once, which is why hand
     * checks it.
     */
    private static VideoAdapterForHad adapter = null;
    private View rootView;
    private LoadMoreListView videoList;
    /**
     * Written by the worker thread in loadData and by the main thread in onResume and on message
     * 11. handler only builds or refreshes an adapter when it holds at least one row.
     */
    private List<HadDownload> hadList = null;
    private ProgressBar mProgressBar;
    private TextView mTv;
    private BroadcastReceiver downloadReceiver;
    private int viewType = 0;
    // 创建ImageTagFactory
    protected ImageTagFactory imageTagFactory;
    // 创建ImageManager
    protected ImageManager imageManager;
    private LinearLayout loadingLayout;
    /**
     * setUserVisibleHint can run before onCreateView, when the views that the handlers touch do
     * not exist yet; this flag keeps loadData from starting until they do.
     */
    private boolean isViewCreated;
    /**
     * Runs on the main thread. Message 0 means the query returned no rows, so the spinner is
     * hidden and the empty text is shown. Message 3 comes from the download receiver and only
     * redraws the existing rows without querying again.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mProgressBar.setVisibility(View.GONE);
                    mTv.setText(R.string.videoList_toast);
                    break;
                case 3:
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
            }
        }

    };
    /**
     * 下载展示adapter的 handler
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 列表加载
            if (hadList != null && hadList.size() > 0) {
                loadingLayout.setVisibility(View.GONE);
                videoList.setVisibility(View.VISIBLE);
                // msg.what becomes the adapter's viewType: 1 inflates rows with the delete icon
                // visible, 0 inflates them with it hidden.
                if (msg.what == 0 || msg.what == 1) {
                    adapter = new VideoAdapterForHad(getActivity(), hadList, msg.what, handler);
                    videoList.setAdapter(adapter);
                    videoList.ReMovieView();
                } else if (msg.what == 11) {
                    // 11 is posted by the delete confirmation after the DAO delete, so this query
                    // no longer contains the removed row; the existing adapter keeps its viewType.
                    hadList = HadDownloadDao.getInstance(getActivity()).selectAllNotDelete();
                    adapter.setList(hadList);
                    adapter.notifyDataSetChanged();
                }

            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.myvideolist, container, false);
        videoList = (LoadMoreListView) rootView.findViewById(R.id.downloadingList);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.videolist_progressbar);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        mTv = (TextView) rootView.findViewById(R.id.videolist_text);
        initImageLoader();
        resources = getResources();
        HadDownloadDao hdd = HadDownloadDao.getInstance(getActivity());
        // Runs before loadData or onResume can query the DAO.
        hdd.initDB(getActivity());
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Download events reach this fragment as message 3 on hand. The receiver is registered
        // once, when the first view is created, and unregistered in onDestroy.
        if (downloadReceiver == null) {
            downloadReceiver = new DownLoadBroadcastReceiver(hand, 3);
            getActivity().registerReceiver(downloadReceiver, new IntentFilter("action_download"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed, and each time the page becomes visible again the list is
        // reloaded.
        if (isVisibleToUser && isViewCreated) {
            loadData();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {

        // The query runs off the main thread, and its result is reported only through messages, so
        // views are touched only on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 本地数据库中已下载的影片
                hadList = HadDownloadDao.getInstance(getActivity()).selectAllNotDelete();
                // An empty result goes to hand (empty text); a non-empty one goes to handler
                // message 0, which builds the adapter.
                if (hadList.size() == 0) {
                    hand.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(0);
                    hand.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Every image request is 100x100, with default_icon as both the placeholder and the error
     * image. It runs in onCreateView, before getView can use imageTagFactory.
     */
    private void initImageLoader() {
        // 单例模式,得到ImageLoader
        imageManager = UILApplication.getImageLoader();
        imageTagFactory = ImageTagFactory.newInstance(100, 100, R.drawable.default_icon);
        imageTagFactory.setErrorImageId(R.drawable.default_icon);
        imageTagFactory.setSaveThumbnail(true);
        setAnimationFromIntent(imageTagFactory);
    }

    /**
     * 从Intent中过去动画ID
     */
    protected void setAnimationFromIntent(ImageTagFactory imageTagFactory) {
        // The animation id is applied only when the host Activity's intent carries an "animated"
        // extra other than -1.
        if (intentHasAnimation())
            imageTagFactory.setAnimation(getActivity().getIntent().getIntExtra("animated", -1));
    }

    /**
     * Intent中是否有动画ID
     */
    private boolean intentHasAnimation() {
        // -1 is both the default for a missing extra and the value treated as "no animation".
        return getActivity().getIntent().hasExtra("animated")
                && getActivity().getIntent().getIntExtra("animated", -1) != -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries synchronously on the main thread, hides the list when it is empty, then asks
        // handler to rebuild the adapter, which handler skips for an empty list.
        hadList = HadDownloadDao.getInstance(getActivity()).selectAllNotDelete();
        if (hadList.size() == 0) {
            videoList.setVisibility(View.GONE);
        } else {
            videoList.setVisibility(View.VISIBLE);
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(downloadReceiver);
    }

    // -----ViewHolder--------
    static class ViewHolder {
        FrameLayout frame;
        ImageView videoImage;
        TextView videoName;
        TextView videoSize;
        TextView videoTimeLong;
        ImageView deleteImage;

    }

    /**
     * 已下载列表的adapter
     */
    public class VideoAdapterForHad extends BaseAdapter {
        private List<HadDownload> list;
        private Context context;
        private LayoutInflater layoutInflater;
        private Handler handler;
        public int viewType = 0;
        /**
         * Overwritten on every getView call; the listeners receive the current record through
         * their constructors, so each row keeps its own.
         */
        private HadDownload had;
        private ImageLoader imageLoader = new ImageLoader();
        private Bitmap bit = BitmapFactory.decodeResource(UILApplication.getApplication().getResources(),
                R.drawable.default_icon);
        /**
         * Shared by all getView calls and reassigned to the holder of the row being bound.
         */
        private ViewHolder holder;

        public VideoAdapterForHad(Context context, List<HadDownload> list, int viewType, Handler handler) {
            this.context = context;
            this.list = list;
            this.viewType = viewType;
            this.handler = handler;
            this.layoutInflater = LayoutInflater.from(context);
        }

        public List<HadDownload> getList() {
            return list;
        }

        public void setList(List<HadDownload> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
            return list != null ? list.size() : 0;

        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids do not follow a record when setList changes the
            // order.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.myvideolist_item, null);
                holder = new ViewHolder();
                holder.videoImage = (ImageView) convertView.findViewById(R.id.videoImage);
                holder.videoName = (TextView) convertView.findViewById(R.id.videoName);
                holder.videoSize = (TextView) convertView.findViewById(R.id.videoSize);
                holder.videoTimeLong = (TextView) convertView.findViewById(R.id.videoTimeLong);
                holder.deleteImage = (ImageView) convertView.findViewById(R.id.forDelete);
                holder.frame = (FrameLayout) convertView.findViewById(R.id.frame);
                if (viewType == 1) {
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteImage.setVisibility(View.GONE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A tag from imageTagFactory replaces the raw path whenever a path exists; without
            // one, no load is started.
            if (list != null && list.size() != 0) {
                had = list.get(position);
                holder.videoImage.setTag(had.getImg_path());
                if (had.getImg_path() != null) {
                    setImageTag(holder.videoImage, had.getImg_path());
                    loadImage(holder.videoImage);
                }
                holder.frame.setOnClickListener(new PlayOnClickListener(had));
                holder.videoName.setText(had.getMovie_name());
                // 得到MB
                float f = ((float) Long.parseLong(had.getMovie_size()) / 1024 / 1024);
                // 保留两位小数
                String str = String.valueOf(f).substring(0,
                        Math.min(String.valueOf(f).indexOf(".") + 3, String.valueOf(f).length()));
                holder.videoSize.setText("大小 : " + str + "M");
                holder.videoTimeLong.setText("时长 : " + had.getPlay_time());
                holder.deleteImage.setOnClickListener(new ImgOnclickListener(had));
            }
            return convertView;
        }

        private void setImageTag(ImageView img, String url) {
            // loadImage hands only the view to the loader, so this tag is what carries the URL and
            // size.
            img.setTag(imageTagFactory.build(url, getActivity()));
        }

        private void loadImage(ImageView imageView) {
            imageManager.getLoader().load(imageView);
        }

        /**
         * 播放监听
         */
        class PlayOnClickListener implements View.OnClickListener {
            HadDownload hadDownload = null;

            public PlayOnClickListener(HadDownload hadDownload) {
                this.hadDownload = hadDownload;
            }

            @Override
            public void onClick(View v) {

                // The path comes from the SD card directory and the server id, not from
                // movie_path. For example, id 42 gives ".../cocoa/42.mp4". startActivity throws
                // ActivityNotFoundException if no app handles video/mp4.
                Intent it = new Intent(Intent.ACTION_VIEW);

                Uri uri = Uri.parse(
                        "file://" + SDCardUtil.getInstance().getSDCardDir() + "/cocoa/" + hadDownload.getServer_id() + ".mp4");

                it.setDataAndType(uri, "video/mp4");
                getActivity().startActivity(it);
            }

        }

        /**
         * 删除监听
         */
        class ImgOnclickListener implements View.OnClickListener {
            HadDownload hadDownload = null;

            public ImgOnclickListener(HadDownload hadDownload) {
                this.hadDownload = hadDownload;
            }

            @Override
            public void onClick(View v) {

                // Uses the adapter's context, which is the Activity passed in by handler.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(R.string.deleteTitle);
                alertDialogBuilder.setMessage(R.string.deleteMsg);

                alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                alertDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // 从数据库中删除这条数据
                        HadDownloadDao.getInstance(context).delete(hadDownload);
                        // 删除本地封面
                        SDCardUtil.getInstance().delFile(hadDownload.getImg_path());
                        // 删除本地视频
                        SDCardUtil.getInstance().delFile(hadDownload.getMovie_path());
                        handler.sendEmptyMessage(11);
                        // Marks this server id as CocoaSystemService.INIT in Iimage.
                        Iimage.setToDownloadListCash(hadDownload.getServer_id(), CocoaSystemService.INIT);
                        Intent intent = new Intent();
                        intent.setAction("action_download");
                        // Reaches every receiver registered for action_download, including this
                        // fragment's own, which then redraws through hand message 3.
                        UILApplication.getApplication().sendBroadcast(intent);
                    }
                });

                alertDialogBuilder.show();
            }
        }

    }
}
