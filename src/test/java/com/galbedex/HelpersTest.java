package com.galbedex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.galbedex.dao.entity.MrVideo;
import com.galbedex.http.base.HttpClientUtil;
import com.galbedex.http.base.NetCheckUtil;
import com.galbedex.http.util.FromJsonUtil;
import com.galbedex.http.util.NetUtil;
import com.galbedex.sf.Charge;
import com.galbedex.sf.FileUtils;
import com.galbedex.sf.SIMCardInfo;
import com.galbedex.util.BearException;
import com.galbedex.util.Configuration;
import com.galbedex.util.SDCardUtil;
import com.renlania.miguplug.MiguPlugHandler;

import org.apache.http.NameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTestBase {

    @Test
    public void paymentAnswersUnpaid() {
        assertNull(MiguPlugHandler.getInstance().getOrderId("300002804001", "300000002804", "40292000"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            MiguPlugHandler.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("null", printed.toString().trim());
    }

    @Test
    public void chargeFileIsWrittenAndReadBack() throws Exception {
        Charge charge = new Charge();
        charge.setFreeNumber(3);
        charge.setPayNumber(5);
        charge.setEveryNumber(2);
        charge.setDownloadCount(9);
        charge.setHaveDownCount(4);
        new FileUtils().WriteToFile(charge);

        Charge read = new FileUtils().getContentFromFile();
        assertEquals(3, read.getFreeNumber());
        assertEquals(5, read.getPayNumber());
        assertEquals(2, read.getEveryNumber());
        assertEquals(9, read.getDownloadCount());
        assertEquals(4, read.getHaveDownCount());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        try {
            new FileUtils().WriteToFile(charge);
            fail("no SD card");
        } catch (BearException expected) {
            assertEquals("no_sdk", expected.getMessage());
        }
    }

    @Test
    public void simCardNamesTheOperator() {
        TelephonyManager phone = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSubscriberId("460011234567890");
        assertEquals("联通", new SIMCardInfo(context()).getYYS(context()));
        shadowOf(phone).setSubscriberId(null);
        shadowOf(phone).setSimOperator("46003");
        assertEquals("电信", new SIMCardInfo(context()).getYYS(context()));
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        NetCheckUtil check = NetCheckUtil.getInstance();
        assertTrue(check.isNetWorkAvailable(context()));
        assertTrue(NetUtil.checkNet(context()));
        assertEquals("cmwap", check.matchAPN("CMWAP:internet"));
        assertEquals("移动", check.matchAPNs("cmnet"));

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetCheckUtil.getInstance().isNetWorkAvailable(context()));
        assertFalse(NetUtil.checkNet(context()));

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "mobile");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertNull(NetCheckUtil.getInstance().getYunYS(context()));
    }

    @Test
    public void httpClientReadsPagesAndSavesFiles() throws Exception {
        HttpClientUtil http = HttpClientUtil.getInstance();
        String json = http.getHtml(Configuration.getServerURL(), context());
        List<?> videos = FromJsonUtil.getInstance().fromJson(json, "MrVideo");
        assertEquals(34, videos.size());
        assertEquals("熊出没 第1话", ((MrVideo) videos.get(0)).getVideoName());
        assertEquals("no", http.getStringLight(Configuration.getUpdateCheckUrl(context()).replace("version=1", "version=2"), context()));

        for (int i = 0; i < 3; i++) {
            http.postObject(new ArrayList<NameValuePair>(), "http://videoservice.example:8086/sv/none.html", context());
        }
        http.getHttpClient(context());
        assertEquals(60 * 1000, HttpConnectionParams.getSoTimeout(http.getHttpClientLong(context()).getParams()));

        http.downloadFileToSdk("http://media.example:8086/svmedia/p2.png", "poster.png", context());
        File saved = new File(SDCardUtil.getInstance().getSDCardPath() + "/cocoa/poster.png");
        assertArrayEquals(media("p2.png"), Files.readAllBytes(saved.toPath()));

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            http.getHtml(Configuration.getServerURL(), context());
            fail("no network");
        } catch (BearException expected) {
            assertEquals("net_error", expected.getMessage());
        }
    }

    @Test
    public void mainsRunOnTheirOwn() throws Exception {
        FromJsonUtil.main(new String[0]);
        assertNull(FromJsonUtil.getInstance().fromJson("[]", "Bookmark"));

        File created = new File("d:/b/hh/t.txt");
        try {
            com.galbedex.util.Test.main(new String[0]);
            assertTrue(created.isFile());
        } finally {
            created.delete();
            new File("d:/b/hh").delete();
            new File("d:/b").delete();
            new File("d:").delete();
        }
    }
}
