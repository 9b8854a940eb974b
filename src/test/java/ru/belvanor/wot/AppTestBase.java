package ru.belvanor.wot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import backend.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.PrideRio.MobileUtils;
import ru.belvanor.wot.http.HttpData;
import ru.belvanor.wot.http.HttpHelper;
import ru.belvanor.wot.utils.Constants;

/**
 * Starts the backend stand-in on a free loopback port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The device of the first account in stubs/server-data.json (user 1001). */
    protected static final String ANDROID_ID = "a1b2c3d4e5f60718";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/server-data.json"));
        Constants.SERVER_URL = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected FreshCashApp app() {
        return (FreshCashApp) RuntimeEnvironment.getApplication();
    }

    protected HttpData data() {
        return app().getHttpData();
    }

    /** Logs in as the device with ANDROID_ID, as LoadingActivity.tryLogin does, and fills HttpData. */
    protected void login() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        data().setAdvertisingId(MobileUtils.MD5(ANDROID_ID));
        data().setLoginAnswer(new JSONObject(new HttpHelper(app()).login(data().getAdvertisingId(), "fp")));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** Runs what the main looper has due within the given time (delayed posts included). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
