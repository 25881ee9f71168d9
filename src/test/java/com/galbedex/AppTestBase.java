package com.galbedex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.galbedex.dao.base.DbOpenHelper;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.http.GetFromHttp;
import com.galbedex.kaka.HomeActivity;
import com.galbedex.util.Iimage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test as on a phone with Wi-Fi and a mounted SD card, with the backend stand-in on
 * loopback, and with the app's static state as a freshly started process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final Path DATA = Paths.get("stubs/data");
    protected BackendServer backend;

    @Before
    public void startDevice() throws Exception {
        setStatic(DbOpenHelper.class, "dbInstance", null);
        ((List<?>) getStatic(GetFromHttp.class, "TODOWNLOADS")).clear();
        Iimage.images = new ArrayList<ToDownload>();
        CocoaSystemService.Downloads.clear();
        CocoaSystemService.allTask.clear();
        CocoaSystemService.isConnect = true;

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend = new BackendServer(DATA, 8086);
        backend.start();
    }

    @After
    public void stopDevice() throws Exception {
        backend.stop();
        // the service's task loop ends after its current sleep
        CocoaSystemService.isrun = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().equals(CocoaSystemService.class.getName())) {
                    thread.join();
                    break;
                }
            }
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates the background service as Android does after HomeActivity starts it. */
    protected static CocoaSystemService createService() {
        return Robolectric.buildService(CocoaSystemService.class).create().get();
    }

    /** The home screen's page of that type. */
    protected static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds, as background threads
     * post to it.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    protected static byte[] media(String name) throws Exception {
        return Files.readAllBytes(DATA.resolve("media").resolve(name));
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
