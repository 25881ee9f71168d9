package com.galbedex.kaka;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.galbedex.AppTestBase;
import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.kaka.Fragment.AboutFragment;
import com.galbedex.util.SDCardUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HomeMenuTest extends AppTestBase {

    private static HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aboutTabLoadsTheAboutPage() {
        HomeActivity home = startHome();
        WebView web = (WebView) tab(home, AboutFragment.class).getView().findViewById(R.id.webviewaboutus);
        assertEquals("http://www.app-host.example:801/aboutus.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.app-host.example:801/more.html"));
        assertEquals("http://www.app-host.example:801/more.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void vipDialogAsksSavesAndRefusesALowerTier() {
        HomeActivity home = startHome();
        Button vip = (Button) home.findViewById(R.id.activity_home_btn);

        vip.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("请选择需要订购的会员。", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.vip_btn1).performClick();
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("普通会员", vip.getText().toString());
        assertEquals(1, home.getSharedPreferences("vip_type", Context.MODE_PRIVATE).getInt("vip_type", -1));

        vip.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.vip_btn0).performClick();
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("您已经是普通会员，可以选择订购更高级会员。", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, home.getVipStateFormLocal());
    }

    @Test
    public void upgradeChecksTheServerAndInstallsTheNewPackage() throws Exception {
        HomeActivity home = startHome();
        PackageInfo app = shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName());
        app.versionCode = 2;
        shadowOf(home).clickMenuItem(HomeActivity.ITEM0);
        assertEquals("当前已是最新版本！", latestMessage());

        app.versionCode = 1;
        shadowOf(home).clickMenuItem(HomeActivity.ITEM0);
        assertEquals("发现新版本，是否升级？", latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        shadowOf(home).getNextStartedService();
        Intent upgrade = shadowOf(home).getNextStartedService();
        assertEquals(UpgradeServices.class.getName(), upgrade.getComponent().getClassName());

        Robolectric.buildService(UpgradeServices.class, upgrade).create().startCommand(0, 1);
        final Application application = (Application) context();
        final Intent[] install = new Intent[1];
        waitFor("the installer", () -> (install[0] = shadowOf(application).getNextStartedActivity()) != null);
        File apk = new File(SDCardUtil.getInstance().getSDCardPath() + "/cocoa/unluckybear.apk");
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getPath(), install[0].getData().getPath());
        assertArrayEquals(media("unluckybear.apk"), Files.readAllBytes(apk.toPath()));
        assertEquals("已下载 : 100%", shadowOf(progress).getMessage().toString());
    }

    @Test
    public void exitMarksUnfinishedDownloadsPaused() {
        ToDownload unfinished = new ToDownload(2, "a", "1000", "", "", 0, 1000, 10, 0, "http://media.example:8086/svmedia/m2.mp4", 2);
        ToDownloadDao.getInstance(context()).insertInto(unfinished);
        CocoaSystemService.Downloads.put(2, new Object());
        HomeActivity home = startHome();

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出吗？ 您还有 1 个视频正在下载！", latestMessage());
        shadowOf(home).clickMenuItem(HomeActivity.ITEM1);
        assertEquals("确定要退出吗？ 您还有 1 个视频正在下载！", latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        ToDownload paused = ToDownloadDao.getInstance(context()).getListForWinOl(2);
        assertEquals(3, paused.getState());
        assertEquals("已暂停！", paused.getDmsg());
    }
}
