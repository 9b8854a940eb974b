package ru.belvanor.wot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.iid.InstanceID;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import ru.belvanor.wot.gcm.InstanceIdListenerService;
import ru.belvanor.wot.gcm.RegistrationIntentService;
import ru.belvanor.wot.history.ShowHistoryActivity;
import ru.belvanor.wot.package_receiver.PackageServises;
import ru.belvanor.wot.utils.FlavorUtils;

/** Events, push messages, push token, installed package. */
public class PushAndServicesTest extends AppTestBase {

    @Before
    public void loggedIn() throws Exception {
        login();
    }

    private void push(String type, String message) {
        // The action is the one GCM uses for incoming messages; type selects the handler and
        // message carries its value.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", type).putExtra("message", message));
        shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // the delivery only
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void openingAScreenRecordsStartActivityOnTheServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // An opened screen is recorded as event type 1 with the activity's class name and value 1;
        // the event is sent asynchronously, so the test waits for it.
        waitFor(() -> server.events("1001").contains("1|ru.belvanor.wot.MainActivity|1"));
    }

    @Test
    public void anEventValueReachesTheServerUnchanged() throws Exception {
        // The value holds &, =, +, ?, a space and a Cyrillic letter, so it only arrives unchanged
        // if the request encodes each of them.
        assertEquals("ok", new ru.belvanor.wot.http.HttpHelper(app()).sendEvent(3, "a&b=c д+?", 1));
        assertEquals("3|a&b=c д+?|1", server.events("1001").get(0));
    }

    @Test
    public void payInSetsTheHeaderBalance() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        push("payIn", "300");
        // A payIn message replaces the stored balance with its value rather than adding to it.
        assertEquals("300", data().getBalance());
        assertEquals(FlavorUtils.getTextBalance(activity, "300"),
                ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void payInReloadsTheHistoryFromTheFirstPage() throws Exception {
        ShowHistoryActivity activity = Robolectric.buildActivity(ShowHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        waitFor(() -> list.getAdapter().getItemCount() == 18); // page 0: 10 rows and 8 date rows
        // Idling lets the spinner stop; the assertion below checks that the first page ends the
        // refresh.
        idleFor(500);
        assertFalse("the spinner stops once the first page is shown", activity.swipeRefreshLayout.isRefreshing());
        RecyclerView.Adapter<?> before = list.getAdapter();

        // Because only the delivery runs, the refresh can be seen starting before the reload
        // finishes.
        push("payIn", "300");
        assertTrue(activity.swipeRefreshLayout.isRefreshing());
        // A reload builds a new adapter instead of appending to the old one.
        assertNotSame(before, list.getAdapter());
        waitFor(() -> !activity.swipeRefreshLayout.isRefreshing());
        // The count equals the first load again, so the reload started over from page 0.
        assertEquals(18, list.getAdapter().getItemCount());
    }

    @Test
    public void techWorkFinishedPostsANotificationThatOpensLoading() {
        Robolectric.buildActivity(MainActivity.class).setup();
        push("techWorkFinished", "");
        // The notification is posted under id 1.
        Notification n = shadowOf(notifications()).getNotification(1);
        assertNotNull(n);
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void otherTypesDoNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        push("newoffer", "999");
        // A missing type is ignored as well as an unknown one.
        push(null, "999");
        // The balance stays at its login value, 250.
        assertEquals("250", data().getBalance());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void registrationSendsTheTokenAndSavesTheFlag() throws Exception {
        Robolectric.buildIntentService(RegistrationIntentService.class,
                new Intent(app(), RegistrationIntentService.class)).create().handleIntent();
        // The token asked of InstanceID for sender s and scope GCM must be the one the server
        // holds for user 1001.
        assertEquals(InstanceID.getInstance(app()).getToken("s", "GCM", null), server.token("1001"));
        // The flag is kept in the ru.belvanor preferences so a later start can tell the token was
        // already sent.
        assertTrue(app().getSharedPreferences("ru.belvanor", 0).getBoolean("sent token to server", false));
    }

    @Test
    public void tokenRefreshStartsRegistrationAgain() {
        // startCommand stands for the token-refresh callback; the listener answers by starting
        // registration again.
        Robolectric.buildService(InstanceIdListenerService.class).create().startCommand(0, 1);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anInstalledTaskPackageIsCredited() throws Exception {
        // Robolectric registers manifest receivers without their <data> filter, so the broadcast is
        // resolved through the package manager and handed to the receiver the manifest names.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tankbattle"));
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app(), added);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(PackageServises.class.getName(), started.getComponent().getClassName());

        // The receiver only starts PackageServises; the crediting happens when that service
        // handles the intent.
        Robolectric.buildIntentService(PackageServises.class, started).create().handleIntent();
        // 250 plus the 30 credited for the install gives 280, recorded as an action 6 row.
        assertEquals("280", server.balance("1001"));
        assertTrue(server.history("1001").get(0).contains("\"action\":6"));
    }
}
