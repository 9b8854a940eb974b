/*
 * Tests MainActivity after login. Covered are balance, account and tasks, the tiles and the
 * screens they open, the collapsing header, the server check on resume with its warning or toast,
 * and back/up handling with events logged to the stub server. Tests that point
 * Constants.SERVER_URL at a second stub server or a closed port make the resume request fail in
 * chosen ways.
 */
package ru.belvanor.wot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.belvanor.wot.history.ShowHistoryActivity;
import ru.belvanor.wot.utils.Constants;

/** Main screen, resume check, back and up. */
public class MainScreenTest extends AppTestBase {

    /**
     * Login runs before the screen is built, so HttpData already holds the login answer when the
     * screen is created.
     */
    private MainActivity open() throws Exception {
        login();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes and removes the next intent started from the app, returning null when there is none.
     */
    private Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Returns the dialog shown most recently anywhere, so right after a click it is the one that
     * click opened.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void opens(MainActivity a, int tile, Class<?> screen) {
        a.findViewById(tile).performClick();
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsTheAccountAndTasksAndEachTileOpensItsScreen() throws Exception {
        MainActivity a = open();
        // The test waits until the latest dialog has closed before it reads the views.
        waitFor(() -> !dialog().isShowing());
        assertEquals("250 монет", text(a.findViewById(R.id.tv_balance)));
        assertEquals("Аккаунт № 1001", text(a.findViewById(R.id.tv_acc_info)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_is_bonus_can).getVisibility());

        ViewGroup tasks = a.findViewById(R.id.container_tasks);
        assertEquals(3, tasks.getChildCount());
        // Task rows follow the order in HttpData. Clicking one opens that task's URL with
        // ACTION_VIEW.
        assertEquals(data().getTasks().get(1).name, text(tasks.getChildAt(1).findViewById(R.id.tv_name_task)));
        tasks.getChildAt(1).performClick();
        Intent task = next();
        assertEquals(Intent.ACTION_VIEW, task.getAction());
        assertEquals(data().getTasks().get(1).url, task.getDataString());

        opens(a, R.id.ll_time, ShowHistoryActivity.class);
        opens(a, R.id.ll_promo, PromoActivity.class);
        opens(a, R.id.ll_bonus, BonusActivity.class);
        // Both the cashout tile and the balance text open the payout dialog.
        a.findViewById(R.id.ll_cashout).performClick();
        assertNotNull(dialog().findViewById(R.id.etDetailsOut));
        a.findViewById(R.id.tv_balance).performClick();
        assertNotNull(dialog().findViewById(R.id.etDetailsOut));
        ViewGroup content = a.findViewById(R.id.main_content);
        // The floating action button is found as the last child of main_content.
        View fab = content.getChildAt(content.getChildCount() - 1);
        assertTrue(fab instanceof FloatingActionButton);
        fab.performClick();
        Dialog chooser = dialog();
        assertNotNull(chooser.findViewById(R.id.rv_partners));
        a.findViewById(R.id.ll_earn).performClick();
        // ll_earn opens a new partners dialog rather than showing the one opened from the button
        // again.
        assertNotSame(chooser, dialog());
        assertNotNull(dialog().findViewById(R.id.rv_partners));
    }

    @Test
    public void collapsingTheHeaderMovesTheBalanceIntoTheToolbarAndExpandingBack() throws Exception {
        MainActivity a = open();
        AppBarLayout bar = a.findViewById(R.id.appbar);
        View title = a.findViewById(R.id.toolbar_title);
        View icon = a.findViewById(R.id.ic_main_screen);
        // Expanding and collapsing run without animation, and idleFor(0) runs the posted offset
        // callbacks. Collapsed, the toolbar title shows the balance and the icon is invisible;
        // expanded reverses both.
        bar.setExpanded(false, false);
        idleFor(0);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("250 монет", text(title));
        assertEquals(View.INVISIBLE, icon.getVisibility());
        bar.setExpanded(true, false);
        idleFor(0);
        assertEquals(View.INVISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void withoutTasksTheCardHidesAndWithoutBonusTheLabelHides() throws Exception {
        login();
        // Tasks and the bonus flag are cleared before the screen is built, because it reads them
        // on creation.
        data().getTasks().clear();
        data().setCanDailyBonus(false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.card_view_tasks).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_is_bonus_can).getVisibility());
    }

    /** Resumes the main screen against a second server that does not know the session. */
    private void warningClosesTheScreen(boolean pauseFirst) throws Exception {
        login();
        // The second stub loads the same data but does not hold the session that login created on
        // the first, so the check on resume gets an error reply.
        StubServer second = StubServer.start(0, new File("stubs/server-data.json"));
        try {
            Constants.SERVER_URL = "http://127.0.0.1:" + second.getPort();
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            if (pauseFirst) {
                // Pausing and resuming again sends the screen through onPause before the warning
                // appears.
                c.pause().resume();
            }
            // The warning is not cancelable and its positive button is hidden. The negative button
            // must end up finishing the screen.
            waitFor(() -> dialog() instanceof AlertDialog);
            AlertDialog warning = (AlertDialog) dialog();
            assertEquals("Сессия не найдена, войдите заново", text(warning.findViewById(android.R.id.message)));
            assertFalse(shadowOf(warning).isCancelable());
            assertEquals(View.GONE, warning.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
            warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(() -> c.get().isFinishing());
        } finally {
            second.stop();
        }
    }

    @Test
    public void aServerErrorOnResumeShowsAWarningWhoseOnlyButtonClosesTheScreen() throws Exception {
        warningClosesTheScreen(false);
    }

    /** Fails now: the Close button's progress.dismiss() (BaseActivity line 210) meets the null onPause left. */
    @Test
    public void theWarningStillClosesTheScreenAfterAPauseDroppedTheProgress() throws Exception {
        warningClosesTheScreen(true);
    }

    @Test
    public void withoutConnectionResumeGivesTheNoConnectionToast() throws Exception {
        login();
        // Binding a loopback socket and closing it at once yields a port with nothing listening,
        // so the connection fails. Only a toast is expected then, not the warning dialog.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        Constants.SERVER_URL = "http://127.0.0.1:" + closed.getLocalPort();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> app().getString(R.string.no_connect_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog() instanceof AlertDialog);
    }

    /** Keeps the Up that NavUtils asks of the system, which Robolectric does not carry out. */
    @Implements(NavUtils.class)
    public static class ShadowUp {
        /**
         * Holds the last intent passed to navigateUpTo. It is static, so it keeps its value across
         * tests in this class.
         */
        static Intent up;

        /**
         * Stands in for NavUtils.navigateUpTo and only records the intent.
         */
        @Implementation
        public static void navigateUpTo(Activity activity, Intent upIntent) {
            up = upIntent;
        }
    }

    @Test
    @Config(shadows = ShadowUp.class)
    public void backOnPromoLogsAndGoesUpToTheMainScreenOnce() throws Exception {
        login();
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
        // Back must be consumed and must go up to MainActivity without starting any activity. The
        // event "2|click button back|1" must reach the server for user 1001.
        assertTrue(promo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MainActivity.class.getName(), ShadowUp.up.getComponent().getClassName());
        assertNull(next());
        waitFor(() -> server.events("1001").contains("2|click button back|1"));
    }

    @Test
    public void upOnTheMainScreenLogsAndFinishes() throws Exception {
        MainActivity a = open();
        // The home item is handled, and the screen finishes without starting another one. The
        // server must log "click item back".
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(a.isFinishing());
        assertNull(next());
        waitFor(() -> server.events("1001").contains("2|click item back|1"));
    }
}
