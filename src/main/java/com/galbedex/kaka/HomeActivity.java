/*
 * Runs the main screen: four pages in a ViewPager kept in step with a bottom RadioGroup, a
 * membership button whose level is stored in shared preferences, an exit path and an app upgrade
 * check. onCreate finds the views, labels the membership button from the stored level, then builds
 * the pager, so the pager's listener can use views that already exist. Switching pages in either
 * direction updates the pager, the title, the checked radio button and the button's visibility.
 * Exit runs through a confirm dialog into exitClient, which pauses the stored downloads and ends
 * the process. The upgrade flow shows a progress dialog kept in a static field, which the static
 * handler later updates.
 */
package com.galbedex.kaka;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.SystemUserDao;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.kaka.Fragment.AboutFragment;
import com.galbedex.kaka.Fragment.DownLoadManagerFragment;
import com.galbedex.kaka.Fragment.MyVideoListFragment;
import com.galbedex.kaka.Fragment.OnlineVieoListFragment;
import com.galbedex.kaka.widget.VipDialog;
import com.galbedex.util.SDCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    private Resources resources;
    /**
     * Static so the static handler can reach it; it is set only when the user confirms an upgrade
     * in createDialog.
     */
    private static ProgressDialog progressDialog;
    /**
     * exitClient finishes each non-null entry before pausing downloads and ending the process.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();
    /**
     * Menu ids for the two options items; onOptionsItemSelected matches on them.
     */
    public static final int ITEM0 = Menu.FIRST;
    public static final int ITEM1 = Menu.FIRST + 1;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private ViewPager mViewPager;
    private RadioGroup group;
    private RadioButton radioButton0;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private Button vipBtn;
    private TextView titleView;
    public static HomeActivity home;
    private boolean radioButton4IsFilstSel = false;
    /**
     * The order of steps matters: the views and the membership label are set up before
     * initViewPager, because its listeners refer to the radio buttons, vipBtn and titleView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_new);
        radioButton0 = (RadioButton) findViewById(R.id.radio_button0);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button2);
        radioButton3 = (RadioButton) findViewById(R.id.radio_button3);
        mViewPager = (ViewPager) findViewById(R.id.activity_home_vp);
        titleView = (TextView) findViewById(R.id.activity_home_title);
        group = (RadioGroup) findViewById(R.id.main_radio);
        vipBtn = (Button) findViewById(R.id.activity_home_btn);
        // Reads the stored level, which is -1 when nothing has been saved.
        int type = getVipStateFormLocal();
        setVipStateToBtn(vipBtn, type);

        resources = this.getResources();
        home = this;
        initViewPager();

        // Maps the radio buttons to pages; the page listener in initViewPager maps back the other
        // way. This does not loop, because RadioGroup only notifies when the checked id changes
        // and setCurrentItem on the current page does not fire onPageSelected.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button0:
                        mViewPager.setCurrentItem(0);
                        // The membership button is shown only on the first page.
                        vipBtn.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_button1:
                        mViewPager.setCurrentItem(1);
                        vipBtn.setVisibility(View.GONE);
                        break;
                    case R.id.radio_button2:
                        mViewPager.setCurrentItem(2);
                        vipBtn.setVisibility(View.GONE);
                        break;
                    case R.id.radio_button3:
                        mViewPager.setCurrentItem(3);
                        vipBtn.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Starts the background service whose static Downloads list is counted in the exit
        // dialogs.
        Intent serviceIntent = new Intent(this,CocoaSystemService.class);
        startService(serviceIntent);
    }

    /**
     * Sets the label for levels -1 to 2; any other value leaves the current text. A click opens
     * VipDialog, and onSelected compares the chosen level with the level saved at click time. For
     * example, with saved level 1, choosing 0 shows a toast and returns false, while choosing 2
     * saves 2 and relabels the button.
     */
    public void setVipStateToBtn(Button vipBtn, int vipType){
        if(vipType == -1){
            vipBtn.setText(R.string.vip_type_need);
        }else if(vipType == 0){
            vipBtn.setText(R.string.vip_type_trial);
        }else if(vipType == 1){
            vipBtn.setText(R.string.vip_type_regular);
        }else if(vipType == 2){
            vipBtn.setText(R.string.vip_type_senior);
        }
        vipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VipDialog(HomeActivity.this).setListener(new VipDialog.OnPrepareToVipListener() {
                    @Override
                    public boolean onSelected(int type) {
                        // Re-read on every selection, not taken from the type captured when the
                        // listener was made, so a purchase made earlier is taken into account.
                        int localVip = getVipStateFormLocal();
                        // The same level, or an already-saved level 2, gives a toast and returns
                        // true without saving anything.
                        if(type == localVip || localVip == 2){
                            Toast.makeText(HomeActivity.this, "您已经是"+getResources().getString(R.string.vip_type_senior)+"。", Toast.LENGTH_SHORT).show();
                            return true;
                        }else if(type >= 0 && type <localVip){
                            String str = getVipString(localVip);
                            Toast.makeText(HomeActivity.this, "您已经是"+str+"，可以选择订购更高级会员。", Toast.LENGTH_SHORT).show();
                            return false;
                        }else {
                            Toast.makeText(HomeActivity.this, "订购成功", Toast.LENGTH_SHORT).show();
                            saveVipState(type);
                            // Relabels the button and attaches a fresh click listener, which
                            // replaces the current one.
                            setVipStateToBtn(vipBtn, type);
                            return true;
                        }
                    }
                }).create().show();
            }
        });

    }

    /**
     * Returns null for anything other than 0, 1 or 2. In onSelected it is reached only when the
     * saved level is above a non-negative chosen level and is not 2.
     */
    private String getVipString(int vipType){
        String str = null;
        if(vipType == 0){
            str = getResources().getString(R.string.vip_type_trial);
        }else if(vipType == 1){
            str = getResources().getString(R.string.vip_type_regular);
        }else if(vipType == 2){
            str = getResources().getString(R.string.vip_type_senior);
        }
        return str;
    }

    /**
     * Uses the same file and key that getVipStateFormLocal reads. apply writes to disk in the
     * background but updates the in-memory copy at once, so a read right after this sees the new
     * level.
     */
    public void saveVipState(int type){
        SharedPreferences sf = getSharedPreferences("vip_type", MODE_PRIVATE);
        sf.edit().putInt("vip_type", type).apply();
    }

    /**
     * 获取本地的会员等级
     */
    public int getVipStateFormLocal(){
        // A default of -1 means no level has been saved, and it maps to the "need membership"
        // label.
        SharedPreferences sf = getSharedPreferences("vip_type", MODE_PRIVATE);
        int type = sf.getInt("vip_type", -1);
        return type;
    }

    /**
     * The adapter creates a new fragment for each of the four positions. FragmentPagerAdapter
     * calls getItem only when the fragment manager does not already hold that page. The page
     * listener is added before setAdapter.
     */
    private void initViewPager() {
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new OnlineVieoListFragment();
                        break;
                    case 1:
                        fragment = new MyVideoListFragment();
                        break;
                    case 2:
                        fragment = new DownLoadManagerFragment();
                        break;
                    case 3:
                        fragment = new AboutFragment();
                        break;
                    default:
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Must match the four cases in getItem, the four radio buttons and the four cases
                // in onPageSelected.
                return 4;
            }

        };
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires on a swipe or on setCurrentItem. It sets the title, checks the matching
                // radio button, and shows vipBtn only on page 0.
                switch (position) {
                    case 0:
                        setToolBarTitle(R.string.onlinevideo);
                        radioButton0.setChecked(true);
                        vipBtn.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        setToolBarTitle(R.string.myvideo);
                        radioButton1.setChecked(true);
                        vipBtn.setVisibility(View.GONE);
                        break;
                    case 2:
                        setToolBarTitle(R.string.downloadmanager);
                        radioButton2.setChecked(true);
                        vipBtn.setVisibility(View.GONE);
                        break;
                    case 3:
                        setToolBarTitle(R.string.aboutus);
                        radioButton3.setChecked(true);
                        vipBtn.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(fragmentPagerAdapter);
        // The limit counts pages on each side of the current one, so 4 keeps all four fragments
        // alive while the user swipes.
        mViewPager.setOffscreenPageLimit(4);//设置预加载的界面数量
    }

    public void setToolBarTitle(int rId) {
        titleView.setText(rId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Intercepts the back key to show an exit confirmation, and returns true so the default back
     * handling does not finish the activity. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(resources.getString(R.string.Dialog_Title));
            String msg = resources.getString(R.string.Dialog_Message);
            // Adds the number of downloads still running in the service to the message.
            if (CocoaSystemService.Downloads.size() > 0) {
                msg += " 您还有 " + CocoaSystemService.Downloads.size() + " 个视频正在下载！";
            }
            builder.setMessage(msg);
            builder.setPositiveButton(getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            exitClient(HomeActivity.this);
                        }
                    });
            builder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();

            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * First finishes every listed activity. Then, in the download database, it sets every entry
     * not already in PAUSE to PAUSE with a paused message, and finally ends the process. The
     * database is updated before System.exit, so after a restart the stored state shows the
     * downloads as paused, not running.
     */
    public void exitClient(Context context) {
        for (int i = 0; i < activityList.size(); i++) {
            if (null != activityList.get(i)) {
                activityList.get(i).finish();
            }
        }
        ToDownloadDao tdd = ToDownloadDao.getInstance(HomeActivity.this);
        // The database is initialised with the base context before getListForWin is queried.
        tdd.initDB(this.getBaseContext());
        List<ToDownload> lists = tdd.getListForWin();
        if (lists != null && lists.size() > 0) {
            int size = lists.size();
            for (int i = 0; i < size; i++) {
                ToDownload toDownload = lists.get(i);
                if (toDownload.getState() != CocoaSystemService.PAUSE) {
                    toDownload.setState(CocoaSystemService.PAUSE);
                    toDownload.setDmsg("已暂停！");
                    tdd.update(toDownload);
                }
            }
        }
        System.exit(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the upgrade and exit items; their ids are handled in onOptionsItemSelected.
        menu.add(0, ITEM0, 0, resources.getString(R.string.app_upgrade)).setIcon(
                R.drawable.upgradeapp);
        menu.add(0, ITEM1, 0, resources.getString(R.string.exit)).setIcon(
                R.drawable.appexit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case ITEM0:
                upgradeApp();
                break;
            case ITEM1:
                exitApp();
                break;
            default:
                break;
        }

        // Returns the superclass result whichever item was chosen.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The server answer "NO" means there is no newer version and leads to dialog 0. Any other
     * answer is treated as the download path and passed to dialog 1. Exceptions are only printed.
     */
    public void upgradeApp() {
        try {
            SystemUserDao sud = SystemUserDao.getInstance(this);
            String upgrade_return = sud.getServerUpdateFilePath(this);
            if (upgrade_return.equals("NO")) {
                createDialog(0, null);
            } else {
                createDialog(1, upgrade_return);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static and shared by all instances. Message 1 shows progress as downloaded size times 100
     * divided by total size, so 250 of 1000 shows 25. Message 0 deletes the downloaded APK file
     * from the cocoa folder on the SD card. Nothing is done if the current thread is interrupted.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 当前线程没有中断
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        progressDialog.setMessage("已下载 : "
                                + SDCardUtil.downLoadFileSize * 100
                                / SDCardUtil.fileSize + "%");
                        break;
                    case 0:
                        File file = new File(SDCardUtil.getInstance()
                                .getSDCardPath() + "/cocoa/unluckybear.apk");
                        if (file != null) {
                            file.delete();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Mode 0 only reports that the app is up to date. Mode 1 adds an upgrade button that starts
     * UpgradeServices with the path in the "downUrl" extra. Modes 2 and 3, and any other value,
     * get only a title and the cancel button.
     */
    public void createDialog(int i, String downUri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(resources.getString(R.string.app_upgrade_toast));
        switch (i) {
            case 0:
                builder.setMessage(resources.getString(R.string.app_is_new));

                break;
            case 1:
                builder.setMessage(resources.getString(R.string.app_has_new));
                builder.setPositiveButton(getString(R.string.upgrade),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // A null or empty path makes the upgrade button do nothing.
                                if (downUri == null || downUri.length() <= 0) {
                                } else {
                                    Intent intent = new Intent(HomeActivity.this,
                                            UpgradeServices.class);
                                    intent.putExtra("downUrl", downUri);
                                    // The progress dialog is created before the service starts, so
                                    // it already exists when the handler receives message 1.
                                    progressDialog = ProgressDialog.show(HomeActivity.this, getString(R.string.upgrade), "已下载 : 0%");
                                    startService(intent);
                                }

                            }
                        });
                break;
            case 2:
                break;
            case 3:
                break;
        }
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Shows the same confirmation as the back key, for the exit menu item.
     */
    public void exitApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(resources.getString(R.string.Dialog_Title));
        String msg = resources.getString(R.string.Dialog_Message);
        if (CocoaSystemService.Downloads.size() > 0) {
            msg += " 您还有 " + CocoaSystemService.Downloads.size() + " 个视频正在下载！";
        }
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        exitClient(HomeActivity.this);
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
