/*
 * Shows NativeX ads for three placements through the shared partner flow. The constructor builds
 * one ad-event listener, kept in a static field, and opens a session keyed by the user's id. Each
 * show method sets the placement and calls fetchAd. fetchAd takes the shared canClick lock, shows
 * the progress dialog, starts the fetch and closes the partners dialog. The listener then shows
 * the ad once it is fetched. On error, no ad, or fetched but not ready, it hides progress and
 * frees the lock, and it also frees the lock on dismiss.
 */
package ru.belvanor.wot.partners;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.utils.Log;
import ru.belvanor.wot.utils.User;

public class NativeX extends PartnerBase {

    private static final String TAG = "NativeX";

    /**
     * Static, so each new NativeX replaces it; fetchAd on any instance passes this one, which
     * reads the activity and placement of the instance that built it.
     */
    private static OnAdEventV2 nativeXonAdEventListener;
    /**
     * Set by each show method just before fetchAd, and read by the listener when the fetch
     * answers, so it must be assigned before the fetch starts.
     */
    private NativeXAdPlacement placement;

    /**
     * Only logs whether the session was created; fetchAd does not check this result before
     * fetching.
     */
    private SessionListener nativeXSessionListener = new SessionListener() {

        @Override
        public void createSessionCompleted(boolean success, boolean isOfferwallEnabled, String sessionId) {
            if (success) {
                Log.d(TAG, "Wahoo! Now I'm ready to show an ad.");
            } else {
                Log.d(TAG, "Oh no! Something isn't set up correctly - re-read the " +
                        "documentation or ask customer support for some help - " +
                        "https://selfservice.nativex.com/Help");
            }
        }

    };

    public NativeX(final BaseActivity activity) {
        super(activity);
        nativeXonAdEventListener = new OnAdEventV2() {


            // Runs for each ad event of a fetch; progress is hidden on DISPLAYED, ERROR, NO_AD or
            // a fetch with no ready ad, and the lock is freed on DISMISSED, ERROR, NO_AD or that
            // same unready fetch.
            @Override
            public void onEvent(AdEvent event, AdInfo adInfo, String msg) {
                Log.d(TAG, "Placement: "+adInfo.getPlacement());
                Log.d(TAG + " - onEvent", msg);

                switch (event) {
                    case ALREADY_FETCHED:
                        Log.d(TAG, "ALREADY_FETCHED");
                            // An ad fetched earlier for this placement is shown straight away
                            // instead of being fetched again.
                            MonetizationManager.showReadyAd(activity, placement, null);
                        break;
                    case ALREADY_SHOWN:
                        Log.d(TAG, "ALREADY_SHOWN");
                        break;
                    case BEFORE_DISPLAY:
                        Log.d(TAG, "BEFORE_DISPLAY");
                        break;
                    case DISMISSED:
                        // Progress was already hidden on DISPLAYED, so a dismiss only frees the
                        // lock.
                        canClick = true;
                        Log.d(TAG, "DISMISSED");
                        break;
                    case DISPLAYED:
                        hideProgress();
                        Log.d(TAG, "DISPLAYED");
                        break;
                    case DOWNLOADING:
                        Log.d(TAG, "DOWNLOADING");
                        break;
                    case ERROR:
                        hideProgress();
                        canClick = true;
                        Log.d(TAG + " ERROR, message:", msg);
                        break;
                    case EXPIRED:
                        Log.d(TAG, "EXPIRED");
                        break;
                    case FETCHED:
                        Log.d(TAG, "FETCHED");
                        // FETCHED alone does not open anything: if isAdReady says no, the attempt
                        // ends here the same way NO_AD ends it.
                        if (MonetizationManager.isAdReady(placement)) {
                            MonetizationManager.showReadyAd(activity, placement, null);
                        } else {
                            hideProgress();
                            canClick = true;
                            Log.d(TAG, "FETCHED - no ready Ad");
                        }
                        break;
                    case NO_AD:
                        Log.d(TAG, "NO_AD");
                        hideProgress();
                        canClick = true;
                        break;
                    case USER_NAVIGATES_OUT_OF_APP:
                        Log.d(TAG, "USER_NAVIGATES_OUT_OF_APP");
                        break;
                    case IMPRESSION_CONFIRMED:
                        Log.d(TAG, "IMPRESSION_CONFIRMED");
                        break;
                    case AD_CONVERTED:
                        Log.d(TAG, "AD_CONVERTED");
                    case VIDEO_COMPLETED:
                        Log.d(TAG, "VIDEO_COMPLETED");
                        break;
                    default:
                        break;
                }
            }

        };

        // Created once per instance, in the constructor, with the id from User.getId.
        MonetizationManager.createSession(activity.getApplicationContext(), "YOUR_NATIVEX_APP_ID", User.getId(activity.getApplicationContext()), nativeXSessionListener);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void showLimitedContent() {
        // Used when showContent finds mode is not MODE_COMMON.
        placement = NativeXAdPlacement.Player_Generated_Event;
        fetchAd();
    }

    @Override
    public void showCommonContent() {
        placement = NativeXAdPlacement.Main_Menu_Screen;
        fetchAd();
    }

    @Override
    public void showNonRewardedVideo() {
        placement = NativeXAdPlacement.Player_Levels_Up;
        fetchAd();
    }

    @Override
    public String getTitle() {
        return "NativeX";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_native_x;
    }

    private void fetchAd() {
        // canClick is static in PartnerBase, so a fetch running here blocks every other partner
        // until an ad event frees it.
        if (canClick) {
            showProgress();
            Log.d("showNativeXContent", "success");
            canClick = false;
            MonetizationManager.fetchAd(activity, placement, nativeXonAdEventListener);

            // The partners dialog closes right after the request, before any ad event comes back.
            activity.dismissPartnersDialog();
        }
    }
}
