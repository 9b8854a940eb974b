/*
 * Runs Supersonic's offerwall in common mode and its rewarded video in limited mode through one
 * static agent. The constructor registers both listeners, turns client-side callbacks off and
 * starts both inits with the user's plain id. Each show takes the shared canClick lock and shows
 * progress. The listeners hide progress when the content opens or fails to show, and free the lock
 * on close or show failure. Video availability arrives by callback and is kept in available, which
 * limited mode checks first.
 */
package ru.belvanor.wot.partners;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.dialogs.BaseDialog;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.Log;
import ru.belvanor.wot.utils.User;

public class SuperSonic extends PartnerBase {

    private static final String TAG = "SuperSonic";

    /**
     * Static and reassigned by each new instance; the lifecycle methods pass it this instance's
     * current activity.
     */
    private static Supersonic agent;

    /**
     * False until the SDK calls onVideoAvailabilityChanged, so until then limited mode only shows
     * the no-task dialog.
     */
    private boolean available;

    private OfferwallListener offerwallListener = new OfferwallListener() {

        @Override
        public void onOfferwallInitSuccess() {
            Log.d(TAG, "supersonic offerwall init");
        }

        @Override
        public void onOfferwallInitFail(SupersonicError supersonicError) {
            Log.d(TAG, supersonicError.getErrorMessage());
        }

        // Progress hides once the wall is open, but the lock stays taken until onOfferwallClosed.
        @Override
        public void onOfferwallOpened() {
            Log.d(TAG, "supersonic onOfferwallOpened");
            hideProgress();
        }

        // A show failure ends the attempt in one step: progress hidden and lock freed.
        @Override
        public void onOfferwallShowFail(SupersonicError supersonicError) {
            hideProgress();
            canClick = true;
        }

        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            return true;
        }

        @Override
        public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {

        }

        @Override
        public void onOfferwallClosed() {
            Log.d(TAG, "supersonic onOfferwallClosed");
            canClick = true;
        }
    };

    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoInitSuccess() {
        }

        @Override
        public void onRewardedVideoInitFail(SupersonicError se) {
            se.getErrorCode();
            se.getErrorMessage();
        }

        // Same ending as the offerwall's show failure, so a failed video does not leave the lock
        // held.
        @Override
        public void onRewardedVideoShowFail(SupersonicError se) {
            hideProgress();
            canClick = true;
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d(TAG, "supersonic onRewardedVideoAdOpened");
            hideProgress();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d(TAG, "supersonic onOfferwallClosed");
            canClick = true;
        }

        @Override
        public void onVideoAvailabilityChanged(boolean available) {
            Log.d(TAG, "available: " + available);
            // Qualified with SuperSonic.this because the parameter has the same name as the field.
            SuperSonic.this.available = available;
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoEnd() {
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
        }
    };

    public SuperSonic(BaseActivity activity) {
        super(activity);
        agent = SupersonicFactory.getInstance();
        agent.setOfferwallListener(offerwallListener);
        agent.setRewardedVideoListener(rewardedVideoListener);
        // Set on the SDK's global config before either init call.
        SupersonicConfig.getConfigObj().setClientSideCallbacks(false);
        String userId = User.getPlainId(activity.getApplicationContext());
        agent.initOfferwall(activity, "YOUR_SUPERSONIC_APP_KEY", userId);
        agent.initRewardedVideo(activity, "YOUR_SUPERSONIC_APP_KEY", userId);
    }

    @Override
    public void onResume() {
        // Forwards resume to the SDK with the current activity, which setActivity may have changed
        // since construction.
        if (agent != null) {
            agent.onResume(activity);
        }
    }

    @Override
    public void onPause() {
        if (agent != null) {
            agent.onPause(activity);
        }
    }

    @Override
    public void showLimitedContent() {
        if (!available) {
            // No video is requested, so the lock is left as it is. The dialog is posted to the UI
            // thread, whatever thread calls this.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseDialog dialog = new BaseDialog(activity,
                            activity.getResources()
                                    .getString(R.string.title_dialog_payout_error),
                            activity.getResources().getString(R.string.text_dialog_no_available_task),
                            null, "",
                            null, "",
                            ActionConstant.DIALOG_NO_AVAILABLE_TASK);
                    dialog.showDialogWithMessage();
                }
            });
            return;
        }
        // Here the lock is freed only by onRewardedVideoAdClosed or onRewardedVideoShowFail, and
        // progress hides on open or show failure.
        if (canClick) {
            showProgress();
            Log.d("showSuperSonicContentLimited", "success");
            canClick = false;
            if (agent != null) {
                agent.showRewardedVideo();
                activity.dismissPartnersDialog();
            }
        }
    }

    @Override
    public void showCommonContent() {
        // The lock taken here is freed by onOfferwallClosed or onOfferwallShowFail.
        if (canClick) {
            showProgress();
            Log.d("showSuperSonicContent", "success");
            canClick = false;
            if (agent != null) {
                agent.showOfferwall();
                // The partners dialog closes right after the request, before the wall reports it
                // is open.
                activity.dismissPartnersDialog();
            }
        }
    }

    @Override
    public void showNonRewardedVideo() {

    }

    @Override
    public String getTitle() {
        return "SuperSonic";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_supressonic;
    }
}
