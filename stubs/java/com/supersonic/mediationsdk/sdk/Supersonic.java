// Stand-in for the Supersonic SDK, which no package registry serves: only the members this app
// calls. The agent behaves as a network with an ad to show: init reports success (and, for
// rewarded video, the availability in videoAvailable); showOfferwall() reports opened, opens the
// offer wall as an ACTION_VIEW intent on a plain https URL carrying the app key and user id, and
// reports closed; showRewardedVideo() shows a plain AlertDialog titled "Видео" on the activity
// given at init, reporting opened/start on show and end/rewarded/closed when it is dismissed.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {

    /**
     * Whether the network has a rewarded video to show (default true). Reported to the listener
     * by initRewardedVideo and, when it has changed since the last report, by onResume; a false
     * value makes showRewardedVideo fail.
     */
    public static boolean videoAvailable = true;

    private OfferwallListener offerwallListener;
    private RewardedVideoListener rewardedVideoListener;

    private Activity activity;
    private String offerwallAppKey;
    private String offerwallUserId;
    private boolean offerwallInitialized = false;
    private String videoAppKey;
    private String videoUserId;
    private boolean videoInitialized = false;
    private Boolean reportedAvailability = null;

    Supersonic() {
    }

    public void setOfferwallListener(OfferwallListener listener) {
        this.offerwallListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.rewardedVideoListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        this.activity = activity;
        this.offerwallAppKey = appKey;
        this.offerwallUserId = userId;
        this.offerwallInitialized = true;
        if (offerwallListener != null) {
            offerwallListener.onOfferwallInitSuccess();
        }
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        this.activity = activity;
        this.videoAppKey = appKey;
        this.videoUserId = userId;
        this.videoInitialized = true;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoInitSuccess();
        }
        reportAvailability();
    }

    public void onResume(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        if (videoInitialized && (reportedAvailability == null || reportedAvailability != videoAvailable)) {
            reportAvailability();
        }
    }

    public void onPause(Activity activity) {
    }

    public void showOfferwall() {
        OfferwallListener listener = offerwallListener;
        if (!offerwallInitialized || activity == null) {
            if (listener != null) {
                listener.onOfferwallShowFail(new SupersonicError(1, "Offerwall is not initialized"));
            }
            return;
        }
        if (listener != null) {
            listener.onOfferwallOpened();
        }
        Uri uri = Uri.parse("https://www.supersonic.com/offerwall").buildUpon()
                .appendQueryParameter("applicationKey", orEmpty(offerwallAppKey))
                .appendQueryParameter("applicationUserId", orEmpty(offerwallUserId))
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        if (listener != null) {
            listener.onOfferwallClosed();
        }
    }

    public void showRewardedVideo() {
        final RewardedVideoListener listener = rewardedVideoListener;
        final Activity activity = this.activity;
        if (!videoInitialized || !videoAvailable || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onRewardedVideoShowFail(new SupersonicError(2, "No rewarded video available"));
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Видео")
                        .setMessage("Видео Supersonic с наградой (ключ " + orEmpty(videoAppKey)
                                + ", пользователь " + orEmpty(videoUserId) + ")")
                        .setPositiveButton("Закрыть", null)
                        .create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (listener != null) {
                            listener.onVideoEnd();
                            listener.onRewardedVideoAdRewarded(new Placement());
                            listener.onRewardedVideoAdClosed();
                        }
                    }
                });
                dialog.show();
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onVideoStart();
                }
            }
        });
    }

    private void reportAvailability() {
        boolean available = videoAvailable;
        reportedAvailability = available;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onVideoAvailabilityChanged(available);
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
