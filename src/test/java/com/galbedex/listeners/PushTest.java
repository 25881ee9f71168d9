package com.galbedex.listeners;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Button;

import com.galbedex.AppTestBase;
import com.galbedex.dao.base.impl.SyhcDaoImpl;
import com.galbedex.kaka.NotificationShowActivity;
import com.galbedex.kaka.R;
import com.galbedex.kaka.UpdateService;
import com.galbedex.util.SDCardUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    /** Creates the service, turns the screen on and waits for the two pushes of the stand-in. */
    private static List<Notification> screenOnPushes() throws Exception {
        createService();
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        final NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notifications", () -> shadowOf(manager).getAllNotifications().size() == 2);
        return shadowOf(manager).getAllNotifications();
    }

    private static NotificationShowActivity tap(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(NotificationShowActivity.class, intent).setup().get();
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void screenOnRegistersPostsEachPushOnceAndTapOpensItsPage() throws Exception {
        List<Notification> posted = screenOnPushes();
        assertEquals("1", SyhcDaoImpl.getInstance(context()).getUserId());
        assertEquals("新游戏上线", title(posted.get(0)));
        assertEquals("新游戏上线", posted.get(0).tickerText.toString());
        assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE, posted.get(0).defaults);
        assertEquals("点击下载卡卡小游戏", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("本周热播", title(posted.get(1)));

        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor("the second fetch", () -> backend.requests().get(backend.requests().size() - 1).contains("getmy&uid=1"));
        assertEquals(2, posted.size());

        NotificationShowActivity page = tap(posted.get(0));
        WebView web = (WebView) page.findViewById(R.id.noti_web);
        assertEquals("http://videoservice.example:8086/sv/and_clt_pnc.html?doAction=fhtml&pushNotId=1&uid=1",
                shadowOf(web).getLastLoadedUrl());
        assertEquals("下载", ((Button) page.findViewById(R.id.confirm_btn)).getText().toString());
        page.findViewById(R.id.confirm_btn).performClick();
        Intent download = shadowOf(page).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(page.isFinishing());

        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        final File file = new File(SDCardUtil.getInstance().getSDCardPath() + "/cocoa/kakagame.apk");
        waitFor("the pushed file", () -> file.length() == media("kakagame.apk").length);
        assertArrayEquals(media("kakagame.apk"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void pageOfTypeTwoOpensInTheBrowser() throws Exception {
        NotificationShowActivity page = tap(screenOnPushes().get(1));
        assertEquals("打开网页", ((Button) page.findViewById(R.id.confirm_btn)).getText().toString());
        page.findViewById(R.id.confirm_btn).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://android.host.example:8086/sv/hot.html", browser.getDataString());
        // no stock browser here, so any browser may take it
        assertNull(browser.getComponent());
    }

    @Test
    public void pushesArePostedWithANotificationSoundSet() throws Exception {
        Uri sound = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(context().getContentResolver(), Settings.System.NOTIFICATION_SOUND, sound.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertEquals(2, screenOnPushes().size());
    }
}
