/*
 * Covers start-up from LoadingActivity: a full login that loads the user's data and opens the main
 * screen, the error dialog with a retry when the device has no ANDROID_ID, and the guard that
 * sends screens without a session back to loading. The static error flag on LoadingActivity is
 * reset before each test because it would otherwise carry over between tests. Started screens are
 * read from Robolectric's queue, either peeked to wait for one or drained to check that nothing
 * else was started.
 */
package ru.belvanor.wot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.belvanor.wot.gcm.RegistrationIntentService;
import ru.belvanor.wot.history.ShowHistoryActivity;

/** Start and login, session guard. */
public class StartTest extends AppTestBase {

    @Before
    public void noErrorYet() {
        // A static field outlives the test that set it, so a flag left true would let the next
        // test's wait end early.
        LoadingActivity.IS_ERROR = false;
    }

    private boolean started(BaseActivity activity, Class<?> screen) {
        // Peeking leaves the intent queued, so startedScreens can still collect it afterwards.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    /** Takes every screen started so far, newest first. */
    private List<String> startedScreens(BaseActivity activity) {
        List<String> out = new ArrayList<>();
        // Each call removes one intent, so the loop ends with the queue empty.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            out.add(next.getComponent().getClassName());
        }
        return out;
    }

    @Test
    public void startLogsInConnectsTapjoyStartsPushAndOpensMainScreen() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        final LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        waitFor(() -> started(activity, MainActivity.class));
        // Exactly one screen was started, so loading went nowhere else first.
        assertEquals(List.of(MainActivity.class.getName()), startedScreens(activity));
        assertTrue(activity.isFinishing());
        assertEquals("1001", data().getUserId());
        assertEquals("250", data().getBalance());
        assertEquals(3, data().getTasks().size());
        assertEquals(2, data().getPayoutInfoArray().size());
        // The partners map holds network ids with a mode; network 5 comes with mode 1.
        assertEquals(Integer.valueOf(1), data().getPartnersArray().get(5));
        assertEquals(5, data().getRewardDailyBonus().length);
        assertTrue(data().isCanDailyBonus() && data().isActivePromo());
        assertTrue(Tapjoy.isConnected());
        // Login also starts push registration.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutAdvertisingIdTheDialogShowsAndATapOnAPageRetries() throws Exception {
        // An empty ANDROID_ID leaves the app without an id to log in with, which raises the error
        // state.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        final LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        waitFor(() -> LoadingActivity.IS_ERROR);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // A tap anywhere on the loading page retries, and with the id back in place the login goes
        // through.
        activity.findViewById(R.id.main).performClick();
        waitFor(() -> started(activity, MainActivity.class));
        assertEquals("1001", data().getUserId());
    }

    @Test
    public void aScreenWithoutSessionGoesToLoading() {
        for (Class<? extends BaseActivity> screen : List.of(MainActivity.class, PromoActivity.class,
                ShowHistoryActivity.class, BonusActivity.class)) {
            BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
            // Each screen started only LoadingActivity.
            assertEquals(List.of(LoadingActivity.class.getName()), startedScreens(activity));
        }
    }
}
