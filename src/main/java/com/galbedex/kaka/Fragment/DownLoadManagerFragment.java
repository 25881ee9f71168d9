package com.galbedex.kaka.Fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.HadDownload;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.kaka.R;
import com.galbedex.util.DownLoadBroadcastReceiver;
import com.galbedex.util.DownLoadingVideoAdapter;
import com.galbedex.util.Formater;
import com.galbedex.util.SectionedAdapter;
import com.galbedex.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DownLoadManagerFragment extends BaseListFragment {

    /**
     * Static, so the latest instance's list is what reflushDownload and the adapter write into.
     */
    public static ListView listView;
    private DownLoadingVideoAdapter downLoadingVideoAdapter;
    private BroadcastReceiver downloadReceiver;
    private View rootView;
    private ToDownloadDao tdd;

    public final int HADDOWNLOAD_DELETE = 11;
    public final ArrayList<HadDownload> DOLIST = new ArrayList<HadDownload>();

    public List<ToDownload> downingList = new ArrayList<ToDownload>();
    private List<HadDownload> downList = new ArrayList<HadDownload>();
    public static Resources resources;
    private int viewType = 0;

    /**
     * Code 0 runs once the background load finishes and builds the adapter from downingList; code
     * 1 resets viewType and starts polling with a one-second first delay.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    downLoadingVideoAdapter = new DownLoadingVideoAdapter(getContext(), downingList, viewType);
                    adapter.clearSection();
                    adapter.addSection("正在下载", downLoadingVideoAdapter);
                    listView.setAdapter(adapter);
                    break;
                case 1:
                    viewType = 0;
                    isRun = true;
                    mHandler.postDelayed(runnable, 1000);
                    break;
            }
            return false;
        }
    });
    /**
     * Checked only at the end of each poll, so clearing it lets at most one more poll run before
     * the chain ends.
     */
    boolean isRun = true;
    List iDlistN = null;
    List dDlistN = null;
    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on mHandler's Looper and keeps the fresh DAO list in iDlistN for
            // reflushDownload.
            iDlistN = tdd.getListForWin();
            // Only the counts are compared: 3 shown rows and 2 returned rows trigger a full
            // rebuild of the section, while 3 and 3 update the existing rows in place.
            if (iDlistN.size() != downingList.size()) {
                // Before code 0 has built the adapter nothing changes here, and the sizes still
                // differ on the next poll, so the rebuild is retried then.
                if (downLoadingVideoAdapter != null && adapter != null) {
                    adapter.clearSection();
                    downingList.clear();
                    downingList.addAll(iDlistN);
                    downLoadingVideoAdapter.setList(downingList);
                    adapter.addSection("正在下载", downLoadingVideoAdapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                reflushDownload();
            }
            //重复调用
            if (isRun)
                mHandler.postDelayed(runnable, 2000);

        }
    };
    /**
     * Header rows reuse convertView as a TextView or inflate R.layout.header; if that fails, for
     * example on a cast, a plain 20-size black TextView with the header background is built
     * instead.
     */
    SectionedAdapter adapter = new SectionedAdapter() {
        protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
            TextView result = null;
            try {
                result = (TextView) convertView;

                if (convertView == null) {
                    result = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.header, null);
                }

                result.setText(caption);
            } catch (Exception e) {
                result = new TextView(getContext());
                result.setTextSize(20);
                result.setBackgroundResource(R.drawable.header);
                result.setTextColor(Color.BLACK);
                result.setText(caption);
            }

            return result;
        }
    };

    @Override
    protected View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.loadmanager, container, false);
        listView = (ListView) rootView.findViewById(R.id.download_manager_list);
        resources = getResources();
        // The DAO is created and opened off the main thread; tdd stays null until this thread has
        // run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tdd = ToDownloadDao.getInstance(getContext());
                tdd.initDB(getContext());
                downingList.addAll(tdd.getListForWin());
                // Adapter and list view work is left to the handler because this code runs off the
                // main thread.
                handler.sendEmptyMessage(0);
            }
        }).start();
        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This receiver is registered once, when the first view is created, and unregistered in
        // onDestroy.
        if (downloadReceiver == null) {
            downloadReceiver = new DownLoadBroadcastReceiver(handler, 1);
            getActivity().registerReceiver(downloadReceiver, new IntentFilter("action_download"));
        }

    }

    /**
     * Copies the latest poll result into downingList, then for each item finds its widgets in
     * listView by tag prefix plus server id, so rows not currently on screen are simply not found.
     */
    private void reflushDownload() {
        downingList.clear();
        downingList.addAll(iDlistN);
        for (int i = 0; i < downingList.size(); i++) {
            if (listView.getCount() > 0) {
                ToDownload td = downingList.get(i);
                double msize;
                // An end position of 0 gives 0% instead of a division by zero. With 512000 of
                // 1024000 bytes the percent is 100.0*512000/1024000 = 50.0, received is 500 KB and
                // the remaining size is 512000/1024/1024 ≈ 0.49 MB.
                if (td.getEnd_pos() == 0) {

                    msize = 0;
                } else
                    msize = td.getEnd_pos();
                double csize = td.getCompelete_size();
                // The progress bar receives the raw completed byte count.
                ViewUtil.getInstance().setProgressBarByTag_Safe(listView, "progress" + td.getServer_id(),
                        td.getCompelete_size());
                ViewUtil.getInstance().setTextViewByTag_Safe(listView, "completeSize" + td.getServer_id(),
                        "完成 : " + (msize == 0 ? 0 : Formater.formatAsInt(100.0 * csize / msize)) + "%");
                ViewUtil.getInstance().setTextViewByTag_Safe(listView, "receivedSize" + td.getServer_id(),
                        "已收到 : " + Formater.formatAsInt(csize / 1024) + "KB");
                double sx = (msize - csize) / 1024.0;
                sx = sx / 1024;
                ViewUtil.getInstance().setTextViewByTag_Safe(listView, "leftSize" + td.getServer_id(),
                        "还剩 : " + Formater.formatAsKg(sx) + "MB");
                // 异常信息显示
                TextView text = (TextView) listView.findViewWithTag("exceptionText" + td.getServer_id());
                if (td.getDmsg() != null && !td.getDmsg().equals("") && text != null) {
                    text.setText(td.getDmsg());
                    text.setVisibility(View.VISIBLE);
                } else if (text != null) {
                    text.setText("");
                    text.setVisibility(View.GONE);
                }
                // 切换开始/暂停按钮的显示
                if (td.getState() == CocoaSystemService.DOWNLOADING) {
                    ViewUtil.getInstance().setVisibilityByTag_Safe(listView, "beginButton" + td.getServer_id(), View.GONE);
                    ViewUtil.getInstance().setVisibilityByTag_Safe(listView, "pauseButton" + td.getServer_id(), View.VISIBLE);
                } else {
                    ViewUtil.getInstance().setVisibilityByTag_Safe(listView, "beginButton" + td.getServer_id(), View.VISIBLE);
                    ViewUtil.getInstance().setVisibilityByTag_Safe(listView, "pauseButton" + td.getServer_id(), View.GONE);
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling that restarts later sees an emptied downingList, so unless the DAO list is also
        // empty the first comparison differs and the section is rebuilt.
        this.downingList.clear();
        this.downList.clear();
        isRun = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration in onActivityCreated.
        getActivity().unregisterReceiver(downloadReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding stops polling, but becoming visible again does not restart it; only a code 1
        // message does.
        if (!isVisibleToUser) {
            isRun = false;
        }
    }
}
