/*
 * Loads the online video list over the network and splits it across three tabs in a ViewPager.
 * onCreateView posts message 2, which shows a blocking progress dialog and fetches the first
 * initCount items on a worker thread into the shared Iimage.images. The worker replies with 3 on
 * success, or with 4 on an empty result or any exception. Message 3 splits the list and builds the
 * pager; message 4 shows an error toast and the refresh button, which posts 2 again.
 */
package com.galbedex.kaka.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.dao.entity.VideoListBean;
import com.galbedex.http.GetFromHttp;
import com.galbedex.kaka.R;
import com.galbedex.util.BearException;
import com.galbedex.util.Iimage;

import java.util.ArrayList;
import java.util.List;

public class OnlineVieoListFragment extends Fragment {
    private List<ToDownload> trialList;
    private List<ToDownload> vipList;
    private List<ToDownload> svipList;
    private FrameLayout loadingLayout;
    private Button refreshButton;
    private ProgressDialog progressDialog;
    private View rootView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Number of items requested, starting at offset 0.
     */
    private int initCount = 30;
    /**
     * 在线影片列表展示的handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // 初始化网络获取列表
                progressDialog = ProgressDialog.show(getContext(), "数据加载中", "请稍后...", true, false);
                progressDialog.setTitle("网络分析数据中！");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Iimage.images = (ArrayList<ToDownload>) GetFromHttp.getInstance().getToDownloads(0,
                                    initCount, getContext());
                            // A null or empty result is handled like a failure.
                            if (Iimage.images != null && Iimage.images.size() > 0) {
                                handler.sendEmptyMessage(3);
                            } else {
                                handler.sendEmptyMessage(4);
                            }
                        } catch (BearException e) {
                            handler.sendEmptyMessage(4);
                            e.printStackTrace();
                        } catch (Exception e) {
                            handler.sendEmptyMessage(4);
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else if (msg.what == 3) {
                // trialList takes the first three items, or fewer if the list is shorter. Every
                // item also goes to exactly one of vipList (name contains "话") or svipList. For
                // example, with names "A第1话" and "B", trial gets both, vip gets the first and svip
                // the second.
                trialList = new ArrayList<ToDownload>();
                vipList = new ArrayList<ToDownload>();
                svipList = new ArrayList<ToDownload>();
                for (int i = 0; i < Iimage.images.size(); i++) {
                    if (i < 3) {
                        trialList.add(Iimage.images.get(i));
                    } else {
                        break;
                    }
                }
                for (ToDownload toDownload : Iimage.images) {
                    if (toDownload.getMovie_name().contains("话")) {
                        vipList.add(toDownload);
                    } else {
                        svipList.add(toDownload);
                    }
                }
                // Runs on every successful load, so a retry replaces the pager adapter.
                initViewPager();
                loadingLayout.setVisibility(View.GONE);
                progressDialog.dismiss();
            } else if (msg.what == 4) {
                Toast.makeText(getContext(), "数据获取异常，请重试...", Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                // Clears the shared connection flag in CocoaSystemService after a failed load.
                CocoaSystemService.isConnect = false;
                progressDialog.dismiss();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online, container, false);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.online_tablayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.online_viewpager);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loading_layout);// 加载进度条布局
        refreshButton = (Button) rootView.findViewById(R.id.resufebutton);// 重新加载按钮
        // 加载旋转动画及加载提示词
        loadingLayout.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        // Hides itself so the user cannot post 2 again while a load is running.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshButton.setVisibility(View.GONE);
                handler.sendEmptyMessage(2);
            }
        });
        handler.sendEmptyMessage(2);
        return rootView;
    }

    private void initViewPager() {
        // getItem makes a new VideoListFragment carrying vip_type and the matching list, wrapped
        // in a serializable VideoListBean. Position 0 is trial, 1 is vip and any other position is
        // svip.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                VideoListBean list = new VideoListBean();
                Fragment videoListFragment = new VideoListFragment();
                if (position == 0) {
                    bundle.putInt("vip_type", 0);
                    list.setDatas(trialList);
                } else if (position == 1) {
                    bundle.putInt("vip_type", 1);
                    list.setDatas(vipList);
                } else {
                    bundle.putInt("vip_type", 2);
                    list.setDatas(svipList);
                }
                bundle.putSerializable("data", list);
                videoListFragment.setArguments(bundle);
                return videoListFragment;
            }

            @Override
            public int getCount() {
                // Three pages, matching the branches in getItem and getPageTitle.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                CharSequence string;
                switch (position) {
                    case 0:
                        string = getString(R.string.vip_type_trial);
                        break;
                    case 1:
                        string = getString(R.string.vip_type_regular);
                        break;
                    case 2:
                        string = getString(R.string.vip_type_senior);
                        break;
                    default:
                        // Reached only for positions outside 0..2, which getCount excludes.
                        string = super.getPageTitle(position);
                        break;
                }
                return string;
            }
        };
        mViewPager.setAdapter(adapter);
        // The tab labels come from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
