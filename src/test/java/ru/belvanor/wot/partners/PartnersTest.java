package ru.belvanor.wot.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.adscendmedia.sdk.ui.RewardedVideoActivity;
import com.nativex.monetization.MonetizationManager;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.tapjoy.Tapjoy;

import java.util.HashMap;

import net.adxmi.android.os.OffersManager;
import net.adxmi.android.video.VideoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.belvanor.wot.AppTestBase;
import ru.belvanor.wot.MainActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.WebViewActivity;
import ru.belvanor.wot.utils.TJConst;
import ru.belvanor.wot.utils.User;

/** Partner chooser, partners' content through their SDK stand-ins. */
public class PartnersTest extends AppTestBase {

    @Before
    public void loggedInWithEveryNetworkReady() throws Exception {
        // Static flags persist between tests, so each is reset to the ready state before every
        // test.
        PartnerBase.canClick = true;
        Supersonic.videoAvailable = true;
        VideoAdManager.videoAvailable = true;
        MonetizationManager.adAvailable = true;
        if (!Tapjoy.isConnected()) {
            // As LoadingActivity does; placements of earlier screens still waiting get made now.
            Tapjoy.connect(app(), TJConst.TJ_SDK_KEY);
            // Tapjoy connects asynchronously; the pause gives it time before any test asks for its
            // content.
            Thread.sleep(1100);
        }
        // It keeps the application of an earlier test.
        ReflectionHelpers.setStaticField(OffersManager.class, "instance", null);
        login();
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        // Idling runs what the click posted, such as starting an activity or showing the next
        // dialog.
        idleFor(0);
    }

    @Test
    public void earnListsTheRegisteredServerPartnersInTheirModesAndARowOpensItsContent() throws Exception {
        HashMap<Integer, Integer> server = data().getPartnersArray();
        // Network 14 is dropped and an unknown id 99 added, leaving 7 known networks; 99 gets no
        // row.
        server.remove(14);
        server.put(99, 0);
        MainActivity a = open();
        a.findViewById(R.id.ll_earn).performClick();
        idleFor(0);
        RecyclerView rows = dialog().findViewById(R.id.rv_partners);
        assertEquals(7, rows.getAdapter().getItemCount());
        // Each partner's mode comes from its value in the map.
        assertEquals(1, a.getPartner(5).mode);
        assertEquals(0, a.getPartner(2).mode);
        // The rows are searched by shown name because the list's order is not fixed here.
        View adscend = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name_partner);
            if (name.getText().toString().equals("Adscend Media")) {
                adscend = rows.getChildAt(i);
            }
        }
        adscend.performClick();
        // Network 5 in mode 1 opens its rewarded video.
        assertEquals(RewardedVideoActivity.class.getName(), cls(next()));
    }

    @Test
    public void withOneServerPartnerEarnOpensItsContentDirectlyOrNothingIfUnknown() throws Exception {
        data().getPartnersArray().clear();
        data().getPartnersArray().put(5, 0);
        MainActivity a = open();
        a.findViewById(R.id.ll_earn).performClick();
        Intent wall = next();
        // The same network in mode 0 opens the offer wall, with the value 1 passed as SUB_ID2.
        assertEquals(OffersActivity.class.getName(), cls(wall));
        assertEquals("1", wall.getStringExtra(OffersActivity.SUB_ID2));
        data().getPartnersArray().clear();
        data().getPartnersArray().put(99, 0);
        a.findViewById(R.id.ll_earn).performClick();
        // With only an unknown id nothing is started and no chooser is shown.
        assertNull(next());
        assertNull(dialog().findViewById(R.id.rv_partners));
    }

    @Test
    public void tapjoyOpensItsOfferWallOnceConnected() throws Exception {
        open().getPartner(1).showContent();
        // The wall opens only after Tapjoy is ready, so the test waits for the start.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent wall = next();
        assertEquals("www.tapjoy.com", wall.getData().getHost());
        assertEquals(TJConst.TJ_SDK_KEY, wall.getData().getQueryParameter("sdk_key"));
    }

    /** Offer wall, rewarded video, and the no-video dialog once the network has none. */
    private void wallAndVideo(int id, String host, String video, Runnable noVideo) {
        PartnerBase partner = open().getPartner(id);
        partner.showCommonContent();
        // Common content opens the network's offer wall; limited content shows its video dialog.
        assertEquals(host, next().getData().getHost());
        partner.showLimitedContent();
        assertTrue(message().startsWith(video));
        noVideo.run();
        // A new screen builds its partners again, which picks up the changed flag.
        open().getPartner(id).showLimitedContent();
        assertEquals(app().getString(R.string.text_dialog_no_available_task), message());
    }

    @Test
    public void supersonicShowsItsOfferWallAndVideoOrSaysThereIsNoVideo() {
        wallAndVideo(2, "www.supersonic.com", "Видео Supersonic", () -> Supersonic.videoAvailable = false);
    }

    @Test
    public void adxmiShowsItsOfferWallAndVideoOrSaysThereIsNoVideo() {
        wallAndVideo(13, "www.adxmi.com", "Видео AdXMi", () -> VideoAdManager.videoAvailable = false);
    }

    @Test
    public void nativexFetchesAndShowsTheAdOfEachPlacementAndNoAdFreesTheTap() {
        PartnerBase nativex = open().getPartner(4);
        nativex.showCommonContent();
        // Each kind of content fetches the ad of its own placement, named in the dialog.
        assertTrue(message().contains("Main_Menu_Screen"));
        dialog().dismiss();
        idleFor(0);
        nativex.showLimitedContent();
        assertTrue(message().contains("Player_Generated_Event"));
        dialog().dismiss();
        idleFor(0);
        MonetizationManager.adAvailable = false;
        nativex.showNonRewardedVideo();
        // When no ad comes back the partner allows taps again instead of staying locked.
        assertTrue(PartnerBase.canClick);
    }

    @Test
    public void personalyShowsItsOffers() {
        open().getPartner(6).showContent();
        Intent offers = next();
        assertEquals("persona.ly", offers.getData().getHost());
        // The offers link carries the app's user id.
        assertEquals(User.getId(app()), offers.getData().getQueryParameter("user_id"));
    }

    @Test
    public void cpaleadWarnsFirstThenContinueOpensTheOfferPage() {
        open().getPartner(11).showContent();
        assertEquals(app().getString(R.string.text_dialog_waring), message());
        // Nothing opens until the warning is accepted.
        assertNull(next());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), cls(page));
        // The offer page opens in WebViewActivity with the user id appended as subid.
        assertTrue(page.getStringExtra(WebViewActivity.KEY_URL).endsWith("&subid=" + User.getId(app())));
    }

    @Test
    public void anekdotBoxAsksToInstallTheCompanionAppUnlessItTakesTheLaunchWithTheUser() {
        PartnerBase abox = open().getPartner(14);
        abox.showContent();
        press(DialogInterface.BUTTON_POSITIVE);
        // Without the companion app the dialog's positive button sends the user to its store page.
        assertEquals("https://play.google.com/store/apps/details?id=ru.anekdotbox", next().getDataString());
        PackageInfo companion = new PackageInfo();
        companion.packageName = "ru.anekdotbox";
        shadowOf(app().getPackageManager()).installPackage(companion);
        // As on a device, a version with no activity for the action throws: the install dialog again.
        shadowOf(app()).checkActivities(true);
        // With activity checks on, the installed package cannot take the launch, so the install
        // dialog shows again.
        abox.showContent();
        shadowOf(app()).checkActivities(false);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=ru.anekdotbox", next().getDataString());
        abox.showContent();
        // With checks off the companion is launched directly, given the user id and the OfferWall
        // placement.
        Intent launch = next();
        assertEquals("ru.anekdotbox", launch.getPackage());
        assertEquals(User.getId(app()), launch.getStringExtra("userId"));
        assertEquals("OfferWall", launch.getStringExtra("namePlacement"));
    }
}
