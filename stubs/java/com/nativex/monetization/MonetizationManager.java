// Stand-in for the NativeX SDK, which no package registry serves: only the members this app
// calls. Behaves as a network with an ad to show: a session always starts; fetchAd() reports
// FETCHED and holds the ad as ready for its placement (ALREADY_FETCHED when one is already held,
// NO_AD when adAvailable is false); showReadyAd() shows the ad as a plain AlertDialog titled
// "Реклама" on the activity and reports DISPLAYED, then DISMISSED when it is closed. Events go to
// the listener given to showReadyAd, or to the one given at fetch when that is null. Callbacks
// run synchronously (the dialog on the activity's UI thread).
package com.nativex.monetization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class MonetizationManager {

    /** Whether the network has an ad to give (default true); false makes fetchAd report NO_AD. */
    public static boolean adAvailable = true;

    /** Fetched, not yet shown ads: placement to the listener given at fetch. */
    private static final Map<NativeXAdPlacement, OnAdEventV2> READY =
            new EnumMap<NativeXAdPlacement, OnAdEventV2>(NativeXAdPlacement.class);

    private static String appId;
    private static String userId;

    private MonetizationManager() {
    }

    public static void createSession(Context context, String appId, String userId, SessionListener listener) {
        MonetizationManager.appId = appId;
        MonetizationManager.userId = userId;
        if (listener != null) {
            listener.createSessionCompleted(true, true, UUID.randomUUID().toString());
        }
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        AdInfo info = new AdInfo(placement);
        boolean held;
        synchronized (READY) {
            held = READY.containsKey(placement);
            if (!held && adAvailable) {
                READY.put(placement, listener);
            }
        }
        if (listener == null) {
            return;
        }
        if (held) {
            listener.onEvent(AdEvent.ALREADY_FETCHED, info, "Ad already fetched for " + placement);
        } else if (adAvailable) {
            listener.onEvent(AdEvent.FETCHED, info, "Ad fetched for " + placement);
        } else {
            listener.onEvent(AdEvent.NO_AD, info, "No ad available for " + placement);
        }
    }

    public static boolean isAdReady(NativeXAdPlacement placement) {
        synchronized (READY) {
            return READY.containsKey(placement);
        }
    }

    /** Reports ERROR when no ad is held for the placement. */
    public static void showReadyAd(final Activity activity, final NativeXAdPlacement placement, OnAdEventV2 listener) {
        final AdInfo info = new AdInfo(placement);
        boolean held;
        OnAdEventV2 fetchListener;
        synchronized (READY) {
            held = READY.containsKey(placement);
            fetchListener = READY.remove(placement);
        }
        final OnAdEventV2 target = listener != null ? listener : fetchListener;
        if (!held || activity == null || activity.isFinishing()) {
            if (target != null) {
                target.onEvent(AdEvent.ERROR, info, "No ready ad for " + placement);
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Реклама")
                        .setMessage("Реклама NativeX (" + placement + ", приложение " + orEmpty(appId)
                                + ", пользователь " + orEmpty(userId) + ")")
                        .setPositiveButton("Закрыть", null)
                        .create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (target != null) {
                            target.onEvent(AdEvent.DISMISSED, info, "Ad dismissed for " + placement);
                        }
                    }
                });
                dialog.show();
                if (target != null) {
                    target.onEvent(AdEvent.DISPLAYED, info, "Ad displayed for " + placement);
                }
            }
        });
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
