/*
 * Wraps the AdXMi SDK as a partner: the constructor initialises the SDK, reports app launch to
 * OffersManager and requests a video ad whose callbacks set available. showLimitedContent then
 * either shows a no-task dialog, when no request has succeeded, or sets the user id and plays the
 * video; showCommonContent sets the user id and opens the offers wall. Both show paths clear the
 * canClick flag from PartnerBase during the call and set it back to true before returning.
 */
package ru.belvanor.wot.partners;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.video.VideoAdListener;
import net.adxmi.android.video.VideoAdManager;
import net.adxmi.android.video.VideoAdRequestListener;

import ru.garvezo.utils.Utilits;
import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.dialogs.BaseDialog;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.Log;
import ru.belvanor.wot.utils.User;

public class AdXMi extends PartnerBase {
    private static final String TAG = "AdXMi";
    /**
     * Starts false on every instance, so each constructor call runs the setup block.
     */
    private boolean isInit = false;
    /**
     * Defaults to false until the video request succeeds; a failed request sets it back to false,
     * and while it is false the limited path shows the no-task dialog.
     */
    private boolean available;

    public AdXMi(BaseActivity activity) {
        super(activity);
        if (!isInit) {
            AdManager.getInstance(activity).init("YOUR_ADXMI_APP_ID", "YOUR_ADXMI_APP_SECRET");
            AdManager.getInstance(activity).setEnableDebugLog(Utilits.isDebuggable(activity));
            OffersManager.getInstance(activity).onAppLaunch();
            isInit = true;
            // available changes only when one of these callbacks fires, which can be after the
            // constructor has returned.
            VideoAdManager.getInstance(activity).requestVideoAd(new VideoAdRequestListener() {
                @Override
                public void onRequestSucceed() {
                    available = true;
                }

                @Override
                public void onRequestFail(int reason) {
                    available = false;
                }
            });
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void showLimitedContent() {
        // With no ready video, canClick is forced to true so later calls are not blocked, and the
        // dialog is built on the UI thread.
        if (!available) {
            canClick = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseDialog dialog = new BaseDialog(activity,
                            activity.getResources().getString(R.string.title_dialog_payout_error),
                            activity.getResources().getString(R.string.text_dialog_no_available_task),
                            null,
                            "",
                            null, "", ActionConstant.DIALOG_NO_AVAILABLE_TASK);
                    dialog.showDialogWithMessage();
                }
            });
        } else {
            if (canClick) {
                showProgress();
                canClick = false;
                // The user id is set on every call, before showVideo, so it is in place when the
                // play starts.
                VideoAdManager.getInstance(activity).setCustomUserId(User.getId(activity.getApplicationContext()));
                VideoAdManager.setUsingServerCallBack(true);
                VideoAdManager.getInstance(activity).showVideo(activity, new VideoAdListener() {

                    @Override
                    public void onVideoCallback(boolean isPlaySuccess) {
                    }


                    @Override
                    public void onVideoPlayComplete() {


                    }

                    // Only an interruption gets user feedback; a failed play is just logged and
                    // the other two callbacks do nothing.
                    @Override
                    public void onVideoPlayInterrupt() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseDialog dialog = new BaseDialog(activity,
                                        activity.getResources().getString(R.string.title_dialog_payout_error),
                                        activity.getResources().getString(R.string.text_dialog_interrupted_video),
                                        null,
                                        "",
                                        null, "", ActionConstant.DIALOG_INTERRUPTED_VIDEO);
                                dialog.showDialogWithMessage();
                            }
                        });
                    }

                    @Override
                    public void onVideoPlayFail() {
                        Log.d("videoPlay", "failed");
                    }
                });
                // These run as soon as showVideo returns, without waiting for any of the listener
                // callbacks above.
                hideProgress();
                activity.dismissPartnersDialog();
                canClick = true;
            }
        }
    }

    @Override
    public void showCommonContent() {
        // Same guard pattern as the video path: the user id and server callback mode are set
        // before the offers wall is opened.
        if (canClick) {
            showProgress();
            canClick = false;
            OffersManager.getInstance(activity).setCustomUserId(User.getId(activity.getApplicationContext()));
            OffersManager.setUsingServerCallBack(true);
            OffersManager.getInstance(activity).showOffersWall();
            hideProgress();
            activity.dismissPartnersDialog();
            canClick = true;
        }
    }

    @Override
    public void showNonRewardedVideo() {

    }

    @Override
    public String getTitle() {
        return "AdXMi";
    }

    @Override
    public int getIcon() {
        // Reuses the ic_trialpay drawable, as CPALead does.
        return R.drawable.ic_trialpay;
    }
}
