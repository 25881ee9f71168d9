package com.galbedex.kaka;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galbedex.AppTestBase;
import com.galbedex.CocoaSystemService;
import com.galbedex.util.FriendlyScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    @Test
    public void videoListShowsPagesFlipsBannersAndOffersDownloads() throws Exception {
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.onlineVideoList);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 30);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.videoName_1);
        assertEquals("1.熊出没 第1话", name.getText().toString());

        FriendlyScrollView scroll = (FriendlyScrollView) screen.findViewById(R.id.scroll);
        scroll.scrollTo(0, Integer.MAX_VALUE / 2);
        waitFor("the next page", () -> list.getAdapter().getCount() == 34);
        assertEquals(list.getAdapter().getCount(), list.getChildCount());

        ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.filpper);
        int shown = flipper.getDisplayedChild();
        screen.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 50, 0),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, 50, 0), -1000, 0);
        assertEquals((shown + 1) % 3, flipper.getDisplayedChild());
        screen.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 50, 0),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 50, 0), -300, 0);
        assertEquals((shown + 1) % 3, flipper.getDisplayedChild());

        list.getAdapter().getView(1, null, list).findViewById(R.id.videostate_iv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("该视频免费。"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the queued download", () -> CocoaSystemService.getDownloadTask(2) != null);
    }

    @Test
    public void videoListWithoutNetworkClosesItsDialog() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(VideoListActivity.class).setup();
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutAndMorePagesLoadInTheirWebViews() {
        ActivityController<AboutUSActivity> about = Robolectric.buildActivity(AboutUSActivity.class).setup();
        WebView aboutWeb = (WebView) about.get().findViewById(R.id.webviewaboutus);
        assertEquals("http://www.app-host.example:801/aboutus.html", shadowOf(aboutWeb).getLastLoadedUrl());
        shadowOf(aboutWeb).getWebViewClient().shouldOverrideUrlLoading(aboutWeb, "http://www.app-host.example:801/news.html");
        assertEquals("http://www.app-host.example:801/news.html", shadowOf(aboutWeb).getLastLoadedUrl());
        about.pause().resume();
        assertEquals("http://www.app-host.example:801/aboutus.html", shadowOf(aboutWeb).getLastLoadedUrl());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("休闲吧", ((TextView) more.findViewById(R.id.myshow_title)).getText().toString());
        WebView moreWeb = (WebView) more.findViewById(R.id.webviewaboutus);
        assertEquals("http://phone.host.example:801/", shadowOf(moreWeb).getLastLoadedUrl());
        assertNotNull(shadowOf(moreWeb).getWebChromeClient());
    }
}
