/*
 * Shows a video list passed in the fragment arguments, binding it to a load-more list view through
 * an adapter that receives the shared image manager and a tag factory built here. onCreateView
 * reads the list and vip type, prepares image loading and opens the two download DAOs.
 * onActivityCreated then registers a broadcast receiver for "action_download" that is handed the
 * hand handler and the code 3, which hand treats as a download state change; onDestroyView
 * unregisters it. The hand handler's code 0 fetches the next page over HTTP and appends it to the
 * shared Iimage.images list, while the handler field maps result codes to a list refresh or an
 * error toast.
 */
package com.galbedex.kaka.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.HadDownloadDao;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.dao.entity.VideoListBean;
import com.galbedex.http.GetFromHttp;
import com.galbedex.imageloader.core.ImageManager;
import com.galbedex.imageloader.core.model.ImageTagFactory;
import com.galbedex.kaka.R;
import com.galbedex.kaka.util.LoadMoreListView;
import com.galbedex.util.DownLoadBroadcastReceiver;
import com.galbedex.util.Iimage;
import com.galbedex.util.LinearLayoutAdapter;
import com.galbedex.util.UILApplication;

import java.util.List;

/**
 * 描述：视频列表页面
 */
public class VideoListFragment extends Fragment {

    private View rootView;

    private List<ToDownload> mDatas;//视频列表集合
    private BroadcastReceiver downloadReceiver;//接收 "action_download" 广播
    private LinearLayoutAdapter adapter;
    private ProgressBar progressBar;
    private ImageButton refreshButton;//刷新按钮
    private ProgressDialog progressDialog;//进度条
    private int itemCount = 20;//每次加载的条数
    private int initCount = 30;//初始显示的数量
    /**
     * With the defaults this is 30 - 20 = 10, so the page request starts at offset 10 and asks for
     * 20 items; the initializer reads initCount and itemCount, so both must stay declared above
     * it.
     */
    private int startCount = initCount - itemCount;//加载数据的开始位置
    /**
     * Grows by the size of each page appended in hand, e.g. 30 becomes 50 after a full page of 20.
     */
    private int showCount = initCount;//已显示的数量
    private int i = 0;
    protected ImageManager imageManager; //加载图片
    protected ImageTagFactory imageTagFactory;//为每个图片设置不同的标签模型

    public final static String AppId = "YOUR_APP_ID";
    public final static String ChannelId = "YOUR_CHANNEL_ID";

    /**
     * Static, so every onCreateView overwrites it and the most recently created fragment's values
     * are what other code sees.
     */
    public static Resources resources;
    public static LoadMoreListView layout4ListView;
    private int vip_type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.listvideo, container, false);
        // Requires an arguments bundle; the list must be stored as a Serializable under "data".
        VideoListBean listBean = (VideoListBean) getArguments().getSerializable("data");
        // On a missing list a toast is shown and the bare view returned, leaving adapter, mDatas
        // and imageManager null and the DAOs not opened.
        if (listBean == null) {
            Toast.makeText(getContext(), "数据获取异常...", Toast.LENGTH_SHORT).show();
            return rootView;
        }
        // Bundle.getInt returns 0 when "vip_type" is absent.
        vip_type = getArguments().getInt("vip_type");
        mDatas = listBean.getDatas();//获取传递过来的视频列表
        // Must run before the adapter is built, because the adapter takes the imageManager and
        // imageTagFactory fields this fills.
        initImageLoader();
        resources = this.getResources();
        layout4ListView = (LoadMoreListView) rootView.findViewById(R.id.linearLayout4ListView);
        adapter = new LinearLayoutAdapter(this, imageManager, imageTagFactory, vip_type);
        adapter.setList(mDatas);
        layout4ListView.ReMovieView();
        layout4ListView.setAdapter(adapter);
        // Both DAO singletons are opened here, with this fragment's context.
        HadDownloadDao.getInstance(getContext()).initDB(getContext());
        ToDownloadDao.getInstance(getContext()).initDB(getContext());

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver gets hand and the value 3, which is the code hand answers by refreshing the
        // adapter.
        downloadReceiver = new DownLoadBroadcastReceiver(hand, 3);
        // Registered on the activity rather than the fragment, so it must be removed in
        // onDestroyView, or the activity keeps receiving broadcasts for a dead view.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter("action_download"));
    }

    private void setImageTag(ImageView imageView, String imageURL) {
        // The tag built from the URL is what loadImage relies on, since the loader is given only
        // the view.
        imageView.setTag(this.imageTagFactory.build(imageURL, getContext()));
    }

    private void loadImage(ImageView imageView) {
        this.imageManager.getLoader().load(imageView);
    }

    private boolean intentHasAnimation() {
        // -1 is the default for getIntExtra, so a missing extra and an explicit -1 both mean no
        // animation.
        return getActivity().getIntent().hasExtra("animated") && getActivity().getIntent().getIntExtra("animated", -1) != -1;
    }

    /**
     * 为每个图片设置不同的标签（动画）
     *
     * @param imageTagFactory
     */
    protected void setAnimationFromIntent(ImageTagFactory imageTagFactory) {
        if (intentHasAnimation()) {
            imageTagFactory.setAnimation(getActivity().getIntent().getIntExtra("animated", -1));
        }
    }

    /**
     * 初始化UIL，创建图片管理器（即可以使用ImageLoader加载图片了）
     * 创建用于显示图片的标签工厂，并设置默认图片
     */
    private void initImageLoader() {
        this.imageManager = UILApplication.getImageLoader();
        // Thumbnails are 100 by 100, with the default icon used both while loading and on error.
        this.imageTagFactory = ImageTagFactory.newInstance(100, 100, R.drawable.default_icon);
        imageTagFactory.setErrorImageId(R.drawable.default_icon);
        imageTagFactory.setSaveThumbnail(true);
        // Applied last so the animation from the activity's intent is added on top of the settings
        // above.
        this.setAnimationFromIntent(imageTagFactory);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(downloadReceiver);
    }

    /*下载刷新控件*/
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The HTTP fetch runs inside handleMessage, on the looper of the thread that created
            // the fragment.
            if (msg.what == 0) {//请求服务器数据
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    List<ToDownload> l = GetFromHttp.getInstance().getToDownloads(startCount, itemCount, getContext());
                    // A page is appended only when the shared list already has items; an empty
                    // shared list just hides the progress bar, and an empty page also calls
                    // ReMovieView.
                    if (Iimage.images.size() > 0) {
                        if (l.size() > 0) {
                            Iimage.images.addAll(l);
                            showCount = showCount + l.size();
                            adapter.notifyDataSetChanged();
                            layout4ListView.onLoadMoreComplete();
                            progressBar.setVisibility(View.GONE);
                        } else {
                            layout4ListView.ReMovieView();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            } else if (msg.what == 3) {//下载状态改变
                adapter.notifyDataSetChanged();
            }
        }

    };

    /*刷新列表数据*/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //移除进度条
            progressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    // Switches the adapter to the shared Iimage.images list in place of the list
                    // given in the arguments.
                    adapter.setList(Iimage.images);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    refreshButton.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getResources().getString(R.string.failToGet), Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    refreshButton.setVisibility(View.VISIBLE);
                    // Code 11 differs from 1 by also clearing the global connection flag in
                    // CocoaSystemService.
                    CocoaSystemService.isConnect = false;
                    Toast.makeText(getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
