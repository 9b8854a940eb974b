/*
 * Checks WebViewActivity on its own, with no login or backend: it loads the URL passed in the
 * intent, keeps in-page links inside the WebView, lets back walk the page history before closing,
 * hands APK links to another app, and sends Play store links to the store app as market links.
 * Tests reach the page's link handling through the client set on the WebView and read results from
 * the WebView shadow and the activities started.
 */
package ru.belvanor.wot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The start page and the in-page link share a host so the link stays inside the WebView.
     */
    private static final String START = "https://cpalead.com/mobile/locker/?pub=1";
    private static final String OFFER = "https://cpalead.com/offer/2";

    private WebViewActivity activity;
    private WebView web;
    private ShadowWebView shadow;

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.KEY_URL, START);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is the only child of the content view, so the activity sets it as its whole
        // layout.
        web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadow = shadowOf(web);
    }

    /** A link followed in the page, as the WebView hands it to its client. */
    private void follow(String url) {
        // True means the client handled the URL itself instead of letting the WebView load it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsTheUrlFollowsPageLinksAndBackWalksTheHistoryBeforeLeaving() {
        assertEquals(START, shadow.getLastLoadedUrl());
        // The shadow does not fill the history when a page loads, so both entries are pushed by
        // hand to give back something to walk.
        shadow.pushEntryToHistory(START);
        follow(OFFER);
        assertEquals(OFFER, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(OFFER);

        back();
        // With a page behind the current one, back goes one step back in the WebView and leaves
        // the screen open.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        back();
        // With no earlier page left, back calls no further goBack and closes the activity.
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinksGoToTheStoreAndCloseTheScreenApkLinksGoToAnotherApp() {
        follow("https://example.com/files/game.apk");
        Intent apk = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("https://example.com/files/game.apk", apk.getDataString());
        // An APK link is opened by another app and this screen stays open.
        assertFalse(activity.isFinishing());

        follow("https://play.google.com/store/apps/details?id=com.example.tankbattle");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The Play web address is rewritten to the market scheme with the same id.
        assertEquals("market://details?id=com.example.tankbattle", store.getDataString());
        assertTrue(activity.isFinishing());
        // The store link never loads in the WebView; the last URL is still the start page.
        assertEquals(START, shadow.getLastLoadedUrl());
    }
}
