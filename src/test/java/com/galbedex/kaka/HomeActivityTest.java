package com.galbedex.kaka;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbedex.AppTestBase;
import com.galbedex.CocoaSystemService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    /** The start: also what the README's start command prints. */
    @Test
    public void startShowsTitleVipButtonAndFourTabsJoinedToThePager() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        TextView title = (TextView) home.findViewById(R.id.activity_home_title);
        Button vip = (Button) home.findViewById(R.id.activity_home_btn);
        StringBuilder tabs = new StringBuilder();
        for (int id : new int[]{R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3}) {
            tabs.append(tabs.length() > 0 ? " | " : "").append(((RadioButton) home.findViewById(id)).getText());
        }
        System.out.println("Home screen: " + title.getText() + " [" + vip.getText() + "]  tabs: " + tabs);

        assertEquals("在线视频", title.getText().toString());
        assertEquals("开通会员", vip.getText().toString());
        assertEquals("在线视频 | 我的视频 | 下载管理 | 关于我们", tabs.toString());
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(CocoaSystemService.class.getName(), service.getComponent().getClassName());

        ViewPager pager = (ViewPager) home.findViewById(R.id.activity_home_vp);
        assertEquals(4, pager.getAdapter().getCount());
        ((RadioButton) home.findViewById(R.id.radio_button2)).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals("关于我们", title.getText().toString());
        assertEquals(true, ((RadioButton) home.findViewById(R.id.radio_button3)).isChecked());
    }
}
