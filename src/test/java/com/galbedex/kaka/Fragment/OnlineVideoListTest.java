package com.galbedex.kaka.Fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galbedex.AppTestBase;
import com.galbedex.dao.base.impl.HadDownloadDao;
import com.galbedex.dao.base.impl.SyhcDaoImpl;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.HadDownload;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.http.GetFromHttp;
import com.galbedex.kaka.HomeActivity;
import com.galbedex.kaka.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineVideoListTest extends AppTestBase {

    /** Names of the first 30 catalogue entries, the part the tab fetches. */
    private static List<String> catalogueNames() throws Exception {
        List<String> names = new ArrayList<String>();
        for (String line : Files.readAllLines(DATA.resolve("catalogue.txt"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && names.size() < 30) {
                names.add(line.split("\\|")[1]);
            }
        }
        return names;
    }

    /** Shows the tier's page and gives its list. */
    static ListView tierList(OnlineVieoListFragment online, int tier) {
        ((ViewPager) online.getView().findViewById(R.id.online_viewpager)).setCurrentItem(tier);
        for (Fragment page : online.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("vip_type") == tier && page.getView() != null) {
                return (ListView) page.getView().findViewById(R.id.linearLayout4ListView);
            }
        }
        throw new AssertionError("no page for tier " + tier);
    }

    static List<String> tierNames(OnlineVieoListFragment online, int tier) {
        ListAdapter adapter = tierList(online, tier).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ToDownload) adapter.getItem(i)).getMovie_name());
        }
        return names;
    }

    static TabLayout tabsOf(OnlineVieoListFragment online) {
        return (TabLayout) online.getView().findViewById(R.id.online_tablayout);
    }

    @Test
    public void tiersSplitTheCatalogueFromTheServer() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final OnlineVieoListFragment online = tab(home, OnlineVieoListFragment.class);
        waitFor("the tier tabs", () -> tabsOf(online).getTabCount() == 3);

        assertEquals("体验会员", tabsOf(online).getTabAt(0).getText().toString());
        assertEquals("普通会员", tabsOf(online).getTabAt(1).getText().toString());
        assertEquals("高级会员", tabsOf(online).getTabAt(2).getText().toString());
        List<String> all = catalogueNames();
        List<String> regular = new ArrayList<String>();
        List<String> senior = new ArrayList<String>();
        for (String name : all) {
            (name.contains("话") ? regular : senior).add(name);
        }
        assertEquals(all.subList(0, 3), tierNames(online, 0));
        assertEquals(regular, tierNames(online, 1));
        assertEquals(senior, tierNames(online, 2));
        assertEquals(View.GONE, online.getView().findViewById(R.id.loading_layout).getVisibility());

        ListView trial = tierList(online, 0);
        final ImageView poster = (ImageView) trial.getAdapter().getView(0, null, trial).findViewById(R.id.videoImage_1);
        waitFor("the poster", () -> shadowOf(poster.getDrawable()).getCreatedFromResId() != R.drawable.default_icon);
        assertTrue(backend.requests().contains("GET /svmedia/p1.png"));
    }

    @Test
    public void serverDownShowsRetryAndRetryFetchesAgain() throws Exception {
        backend.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final OnlineVieoListFragment online = tab(home, OnlineVieoListFragment.class);
        final View retry = online.getView().findViewById(R.id.resufebutton);
        waitFor("the retry button", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(0, tabsOf(online).getTabCount());

        backend = new BackendServer(DATA, 8086);
        backend.start();
        retry.performClick();
        waitFor("the tier tabs", () -> tabsOf(online).getTabCount() == 3);
        assertEquals(3, tierNames(online, 0).size());
    }

    @Test
    public void unreadableAnswerShowsRetry() throws Exception {
        backend.stop();
        Path data = Files.createTempDirectory("catalogue");
        // a row without its files makes the stand-in answer with an error page
        Files.write(data.resolve("catalogue.txt"), "1|熊出没 第1话\n".getBytes(StandardCharsets.UTF_8));
        backend = new BackendServer(data, 8086);
        backend.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View retry = tab(home, OnlineVieoListFragment.class).getView().findViewById(R.id.resufebutton);
        waitFor("the retry button", () -> retry.getVisibility() == View.VISIBLE);
    }

    @Test
    public void sameDaySecondFetchReadsTheDatabase() throws Exception {
        List<ToDownload> first = GetFromHttp.getInstance().getToDownloads(0, 30, context());
        int requests = backend.requests().size();
        ((List<?>) getStatic(GetFromHttp.class, "TODOWNLOADS")).clear();

        List<ToDownload> second = GetFromHttp.getInstance().getToDownloads(0, 30, context());
        assertEquals(requests, backend.requests().size());
        assertEquals(first.size(), second.size());
        for (int i = 0; i < first.size(); i++) {
            assertEquals(first.get(i).getMovie_name(), second.get(i).getMovie_name());
            assertEquals(first.get(i).getUrl(), second.get(i).getUrl());
        }
    }

    @Test
    public void stateComesFromDownloadedThenDownloadingRows() throws Exception {
        HadDownload had = new HadDownload();
        had.setServer_id(1);
        had.setMovie_size("1");
        HadDownloadDao.getInstance(context()).insertInto(had);
        ToDownload paused = new ToDownload(2, "b", "1", "", "", 0, 0, 0, 0, "u.mp4", 3);
        ToDownloadDao.getInstance(context()).insertInto(paused);
        ToDownload both = new ToDownload(1, "a", "1", "", "", 0, 0, 0, 0, "u.mp4", 2);
        ToDownloadDao.getInstance(context()).insertInto(both);

        List<ToDownload> list = GetFromHttp.getInstance().getToDownloads(0, 3, context());
        assertEquals(4, list.get(0).getState());
        assertEquals(3, list.get(1).getState());
        assertEquals(1, list.get(2).getState());
    }

    @Test
    public void catalogueIsMarkedUpdatedForTheDayOnly() throws Exception {
        SyhcDaoImpl syhc = SyhcDaoImpl.getInstance(context());
        assertFalse(syhc.isUpdateToday("MrVideo"));
        assertFalse(syhc.isUpdateToday("MrVideo"));
        syhc.hadUpdate("MrVideo");
        assertTrue(syhc.isUpdateToday("MrVideo"));
        syhc.needUpadte("MrVideo");
        assertFalse(syhc.isUpdateToday("MrVideo"));
    }
}
