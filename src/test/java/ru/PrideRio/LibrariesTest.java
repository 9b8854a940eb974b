/*
 * Tests device-identity helpers in MobileUtils and User, the alert hook of WebChromeWrapper, and
 * Utilits.isDebuggable, running in the Robolectric app with the stub backend from AppTestBase.
 * Identity tests either log in first, so that HttpData holds a session id, or write ANDROID_ID
 * into secure settings themselves before they call the code under test. Each result is checked
 * against values built from that same id.
 */
package ru.PrideRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.provider.Settings;
import android.webkit.JsResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.belvanor.wot.AppTestBase;
import ru.belvanor.wot.utils.IResponse;
import ru.belvanor.wot.utils.User;
import ru.garvezo.utils.Utilits;

/** Device identity, WebChromeWrapper, Utilits.isDebuggable. */
public class LibrariesTest extends AppTestBase {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards. Here it holds the fake
     * cpuinfo file and the path of a file that does not exist.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Code that reads ANDROID_ID sees whatever is written to Settings.Secure here. Writing an
     * empty string is how a test reaches the failure path.
     */
    private void androidId(String id) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Runs fetchAdvertisingID and returns "ok:id" or "error". */
    private String fetch() throws Exception {
        // The anonymous callback can only capture effectively final locals, so a one-slot array
        // carries its result out. The latch makes the test wait until one of the two callbacks has
        // run.
        final String[] got = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        MobileUtils.fetchAdvertisingID(app(), new IResponse() {
            public void onError() { got[0] = "error"; done.countDown(); }
            public void onSuccess(String id) { got[0] = "ok:" + id; done.countDown(); }
        });
        // If neither callback runs within five seconds, the test fails here instead of returning
        // null.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return got[0];
    }

    @Test
    public void loggedInIdsJoinUserAdvertisingAndSessionIds() throws Exception {
        login();
        // The advertising id is the MD5 of ANDROID_ID, as login() stores it. The expected ids are
        // "1001_" + aid + "_" + session, aid + session with no separators, and the first form with
        // "_1" appended.
        String aid = MobileUtils.MD5(ANDROID_ID), session = data().getSessionId();
        assertEquals(aid, MobileUtils.getAdvertizingId(app()));
        assertEquals("1001_" + aid + "_" + session, User.getId(app()));
        assertEquals(aid + session, User.getPlainId(app()));
        assertEquals("1001_" + aid + "_" + session + "_1", User.getIdAndAppId(app()));
    }

    @Test
    public void md5IsLowercaseHexAndEmptyForNoInput() {
        // "abc" is a standard MD5 test vector, given as lowercase hex. Empty and null input both
        // give "" rather than a digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MobileUtils.MD5("abc"));
        assertEquals("", MobileUtils.MD5(""));
        assertEquals("", MobileUtils.MD5(null));
    }

    @Test
    public void getInfoAltJoinsTheListedValuesInFileOrder() throws Exception {
        File f = dir.newFile("cpuinfo");
        // The lines mix tab and space before the colon and include a value that contains a colon.
        // They also have a key line without a colon, a second Hardware line, an empty line and a
        // line with an empty key. Values are appended in file order, not in the order of the key
        // list. That gives "Qcom" (the text after the second colon is cut off), then "00ab", then
        // "second"; "Processor" adds nothing.
        Files.write(f.toPath(), Arrays.asList("Hardware\t: Qcom:8", "other : x", "Serial : 00ab",
                "Processor", "Hardware : second", "", ": empty"));
        List<String> keys = new ArrayList<>(Arrays.asList("Serial", "Hardware", "Processor"));
        assertEquals("Qcom00absecond", MobileUtils.getInfoAlt(f.getPath(), keys));
        // A path with no file behind it yields "" rather than an exception.
        assertEquals("", MobileUtils.getInfoAlt(new File(dir.getRoot(), "none").getPath(), keys));
    }

    @Test
    public void fingerprintIsStable32Hex() {
        // The fingerprint must be 32 lowercase hex characters, and a second call must give the
        // same value.
        String fp = MobileUtils.getDeviceFingerprint(app());
        assertTrue(fp, fp.matches("[0-9a-f]{32}"));
        assertEquals(fp, MobileUtils.getDeviceFingerprint(app()));
    }

    @Test
    public void advertisingIdComesFromTheDeviceOrFails() throws Exception {
        // On success the callback receives ANDROID_ID as it is, not hashed. With an empty id the
        // callback reports an error, and getAdvertizingId then returns "".
        androidId(ANDROID_ID);
        assertEquals("ok:" + ANDROID_ID, fetch());
        androidId("");
        assertEquals("error", fetch());
        assertEquals("", MobileUtils.getAdvertizingId(app()));
    }

    @Test
    public void aJsAlertGoesToTheInterfaceAndIsConfirmed() {
        final List<String> messages = new ArrayList<>();
        final List<JsResult> completed = new ArrayList<>();
        // The JsResult gets a listener that records each completion, so the size of the list shows
        // that confirm ran exactly once.
        JsResult result = new JsResult(completed::add);
        // onJsAlert must return true and pass only the message text to the interface. The view
        // argument is null and the URL is not forwarded.
        assertTrue(new WebChromeWrapper(messages::add).onJsAlert(null, "http://x", "hello", result));
        assertEquals(Arrays.asList("hello"), messages);
        assertEquals(1, completed.size());
        assertTrue(result.getResult());
    }

    @Test
    public void onlyADotDebugPackageIsDebuggable() {
        // Only a package name that ends exactly in ".debug" counts as debuggable. The app's own
        // package, a ".debugger" suffix, an empty name and a null name all do not.
        assertTrue(Utilits.isDebuggable(named("ru.belvanor.wot.debug")));
        assertFalse(Utilits.isDebuggable(app()));
        assertFalse(Utilits.isDebuggable(named("ru.belvanor.wot.debugger")));
        assertFalse(Utilits.isDebuggable(named("")));
        assertFalse(Utilits.isDebuggable(named(null)));
    }

    /**
     * The wrapper changes only getPackageName, so isDebuggable can be given any name, including
     * null.
     */
    private ContextWrapper named(final String packageName) {
        return new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }
}
