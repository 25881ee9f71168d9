package com.galbedex.kaka.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbedex.AppTestBase;
import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.HadDownloadDao;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.HadDownload;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.http.GetFromHttp;
import com.galbedex.kaka.HomeActivity;
import com.galbedex.kaka.R;
import com.galbedex.util.DownloadUtil;
import com.galbedex.util.SDCardUtil;
import com.galbedex.util.SectionedAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {

    private static HadDownload had(int serverId) {
        return (HadDownload) HadDownloadDao.getInstance(context()).selectByServerId(serverId);
    }

    private static ToDownload row(int serverId) {
        return ToDownloadDao.getInstance(context()).getListForWinOl(serverId);
    }

    /** The view tagged tag + server id in the download manager's list. */
    private static View managerView(HomeActivity home, String tag) {
        ListView list = (ListView) tab(home, DownLoadManagerFragment.class).getView()
                .findViewById(R.id.download_manager_list);
        return list.findViewWithTag(tag);
    }

    private static ListView myVideos(HomeActivity home) {
        return (ListView) tab(home, MyVideoListFragment.class).getView().findViewById(R.id.downloadingList);
    }

    @Test
    public void downloadFromTheOnlineListEndsUnderMyVideos() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        createService();
        final OnlineVieoListFragment online = tab(home, OnlineVieoListFragment.class);
        waitFor("the tier tabs", () -> OnlineVideoListTest.tabsOf(online).getTabCount() == 3);
        ListView trial = OnlineVideoListTest.tierList(online, 0);
        View first = trial.getAdapter().getView(0, null, trial);
        first.findViewById(R.id.videostate_iv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the download", () -> had(1) != null);
        assertArrayEquals(media("m1.mp4"), Files.readAllBytes(new File(had(1).getMovie_path()).toPath()));
        assertArrayEquals(media("p1.png"), Files.readAllBytes(new File(had(1).getImg_path()).toPath()));
        assertNull(row(1));
        assertFalse(CocoaSystemService.Downloads.containsKey(1));
        assertEquals(4, ((ToDownload) trial.getAdapter().getItem(0)).getState());

        ((RadioButton) home.findViewById(R.id.radio_button1)).performClick();
        final ListView videos = myVideos(home);
        waitFor("the row under my videos", () -> videos.getVisibility() == View.VISIBLE
                && videos.getAdapter() != null && videos.getAdapter().getCount() == 1);
        View shown = videos.getAdapter().getView(0, null, videos);
        assertEquals("熊出没 第1话", ((TextView) shown.findViewById(R.id.videoName)).getText().toString());
    }

    @Test
    public void pauseKeepsThePartAndResumeAsksForTheRest() throws Exception {
        backend.setBytesPerSecond(32 * 1024);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        createService();
        ToDownload video = (ToDownload) GetFromHttp.getInstance().getToDownloads(0, 30, context()).get(4);
        DownloadUtil.startDownload(video);
        waitFor("the pause button", () -> managerView(home, "pauseButton5") != null
                && managerView(home, "pauseButton5").getVisibility() == View.VISIBLE
                && row(5).getCompelete_size() > 0);

        managerView(home, "pauseButton5").performClick();
        waitFor("the begin button", () -> managerView(home, "beginButton5").getVisibility() == View.VISIBLE);
        ToDownload paused = row(5);
        File file = new File(DownloadUtil.getDownloadLocalPath(paused)[0]);
        assertEquals(3, paused.getState());
        assertEquals(paused.getCompelete_size(), file.length());
        assertTrue(file.length() < media("m5.mp4").length);
        assertEquals(media("m5.mp4").length, paused.getEnd_pos());

        backend.setBytesPerSecond(0);
        managerView(home, "beginButton5").performClick();
        waitFor("the download", () -> had(5) != null);
        assertArrayEquals(media("m5.mp4"), Files.readAllBytes(file.toPath()));
        assertTrue(backend.requests().contains("GET /svmedia/m5.mp4 Range=bytes=" + paused.getCompelete_size() + "-"));
    }

    @Test
    public void missingFileEndsInErrorShownInTheManager() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        createService();
        ToDownload missing = new ToDownload(99, "不存在的视频", "1000", "00:01:00",
                "http://media.example:8086/svmedia/p1.png", 0, 0, 0, 0,
                "http://media.example:8086/svmedia/missing.mp4", 1);
        DownloadUtil.startDownload(missing);

        waitFor("the error message", () -> managerView(home, "exceptionText99") != null
                && managerView(home, "exceptionText99").getVisibility() == View.VISIBLE);
        assertEquals(5, row(99).getState());
        assertTrue(((TextView) managerView(home, "exceptionText99")).getText().toString().startsWith("下载出错！"));
        assertEquals(View.VISIBLE, managerView(home, "beginButton99").getVisibility());
        assertFalse(CocoaSystemService.Downloads.containsKey(99));
    }

    @Test
    public void myVideosPlaysAndDeletes() throws Exception {
        String dir = SDCardUtil.getInstance().getSDCardPath() + "/cocoa/";
        File movie = SDCardUtil.getInstance().writeFileToSDCard(dir + "7.mp4");
        File poster = SDCardUtil.getInstance().writeFileToSDCard(dir + "7.png");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.radio_button1)).performClick();
        final MyVideoListFragment my = tab(home, MyVideoListFragment.class);
        waitFor("the empty notice", () -> ((TextView) my.getView().findViewById(R.id.videolist_text))
                .getText().toString().equals("您还没有下载过视频"));

        HadDownload video = new HadDownload();
        video.setServer_id(7);
        video.setMovie_name("熊出没 第4话");
        video.setMovie_size("3221225472");
        video.setMovie_path(movie.getPath());
        video.setImg_path(poster.getPath());
        HadDownloadDao.getInstance(context()).insertInto(video);
        my.setUserVisibleHint(true);
        final ListView videos = myVideos(home);
        waitFor("the list", () -> videos.getAdapter() != null && videos.getAdapter().getCount() == 1);

        View shown = videos.getAdapter().getView(0, null, videos);
        assertEquals("大小 : 3072.0M", ((TextView) shown.findViewById(R.id.videoSize)).getText().toString());
        shown.findViewById(R.id.frame).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse("file://" + dir + "7.mp4"), play.getData());
        assertEquals("video/mp4", play.getType());

        my.handler.sendEmptyMessage(1);
        waitFor("the delete mode", () -> videos.getAdapter().getView(0, null, videos)
                .findViewById(R.id.forDelete).getVisibility() == View.VISIBLE);
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.forDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the row to go", () -> videos.getAdapter().getCount() == 0);
        assertFalse(movie.exists());
        assertFalse(poster.exists());
        assertNull(had(7));
    }

    @Test
    public void sameVideoIsQueuedOnce() {
        ToDownload video = new ToDownload(3, "a", "1", "", "", 0, 0, 0, 0, "http://media.example:8086/svmedia/m3.mp4", 1);
        DownloadUtil.startDownload(video);
        DownloadUtil.startDownload(video);
        assertEquals(1, CocoaSystemService.allTask.size());
        CocoaSystemService.Downloads.put(4, new Object());
        DownloadUtil.startDownload(new ToDownload(4, "b", "1", "", "", 0, 0, 0, 0, "u.mp4", 1));
        assertEquals(1, CocoaSystemService.allTask.size());
        assertEquals(CocoaSystemService.getDownloadTask(3), CocoaSystemService.removeDownloadTask(3));
        assertNull(CocoaSystemService.getDownloadTask(3));
    }

    @Test
    public void sectionsCountHeadersAndKeepTheirRows() {
        SectionedAdapter adapter = new SectionedAdapter() {
            @Override
            protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
                TextView header = new TextView(context());
                header.setText(index + ":" + caption);
                return header;
            }
        };
        adapter.addSection("A", new ArrayAdapter<String>(context(), android.R.layout.simple_list_item_1, Arrays.asList("a1", "a2")));
        adapter.addSection("B", new ArrayAdapter<String>(context(), android.R.layout.simple_list_item_1, Arrays.asList("b1")));

        assertEquals(5, adapter.getCount());
        assertEquals(3, adapter.getViewTypeCount());
        assertEquals("1:B", ((TextView) adapter.getView(3, null, null)).getText().toString());
        assertEquals("b1", adapter.getItem(4));
        assertEquals("a2", ((TextView) adapter.getView(2, null, new ListView(context()))).getText().toString());
        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1));
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(2, adapter.getItemViewType(4));
        adapter.clearSection();
        assertEquals(0, adapter.getCount());
    }
}
