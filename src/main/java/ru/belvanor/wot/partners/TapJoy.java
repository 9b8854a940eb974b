/*
 * Shows the Tapjoy offer wall for common mode, and the other show methods do nothing. The
 * background thread polls once a second for a connection, then builds the placement and requests
 * content. The listener records readiness, shows content that was asked for early, and hides
 * progress when content shows or the request fails. It frees the shared canClick lock on dismiss
 * or failure. showCommonContent shows the wall at once when content is ready, and otherwise sets
 * showContent so onContentReady opens it later.
 */
package ru.belvanor.wot.partners;

import android.content.Context;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.utils.Log;

/**
 * Tapjoy offer-wall partner. Each instance creates its own placement once, on a background thread,
 * after the SDK connects.
 */
public class TapJoy extends PartnerBase {

    private static final String NAME_PLACEMENT = "OfferWall";
    private static final String TAG = "TapJoy";
    /**
     * This instance's own, so its listener and context belong to this instance's activity. It stays
     * null until the background thread creates it, so every use checks for null first.
     */
    private TJPlacement placement = null;
    /**
     * Set when the user asks before content is ready; onContentReady then shows the wall and
     * clears it.
     */
    private boolean showContent = false;
    /**
     * Set by the first onContentReady and never cleared, so after that onResume stops requesting
     * content; onContentDismiss still requests again.
     */
    private boolean isContentReady = false;

    public TapJoy(final BaseActivity activity) {
        super(activity);
        if (placement == null) {
            // Waits in the background until the SDK is connected before creating the placement
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sleeps a second per check; an interrupt is only printed and the loop goes
                    // on, so the thread ends only after a connection is seen.
                    while (!Tapjoy.isConnected()) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    createTapJoyPlacement(activity);
                }
            });
            thread.start();
        }
    }

    @Override
    public void onResume() {
        if (Tapjoy.isConnected()) {
            // Skipped while the background thread has not yet built the placement, and once
            // content has been ready at least once.
            if (!isContentReady && placement != null) {
                placement.requestContent();
            }
        }
        else {
            Log.d("%s", "Tapjoy SDK must finish connecting before requesting content.");
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void showLimitedContent() {

    }

    @Override
    public void showCommonContent() {
        if (canClick) {
            showProgress();
            Log.d("showTapJoyContent", "success");
            canClick = false;
            // When not ready, progress stays shown and the lock stays taken until onContentReady
            // opens the wall or onRequestFailure frees them.
            if (placement != null && placement.isContentReady()) {
                placement.showContent();
                activity.dismissPartnersDialog();
            }
            else {
                showContent = true;
            }
        }
    }

    @Override
    public void showNonRewardedVideo() {

    }

    @Override
    public String getTitle() {
        return "Tapjoy";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_tapjoy;
    }

    /**
     * Runs on the background thread; context is the activity given to the constructor, which is
     * why the listener can cast it to BaseActivity.
     */
    private void createTapJoyPlacement(final Context context) {

        placement = new TJPlacement(context, NAME_PLACEMENT, new TJPlacementListener() {
            @Override
            public void onRequestSuccess (TJPlacement placement) {
                Log.d(TAG, "onRequestSuccess");
            }

            // Progress is hidden through runOnUiThread, while canClick is set directly on the
            // listener's thread.
            @Override
            public void onRequestFailure (TJPlacement placement, TJError error) {
                if (error.message != null) {
                    Log.d(TAG, error.message);
                }

                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
                canClick = true;
            }

            @Override
            public void onContentReady (TJPlacement placement) {
                Log.d(TAG, "onContentReady");
                if (showContent) {
                    // Uses the field, which holds the placement this listener belongs to.
                    TapJoy.this.placement.showContent();
                    showContent = false;
                }
                isContentReady = true;
            }

            // The dialog is hidden only when the wall actually shows; the lock stays taken until
            // onContentDismiss.
            @Override
            public void onContentShow (TJPlacement placement) {
                Log.d(TAG, "onContentShow");
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onContentDismiss (TJPlacement placement) {
                Log.d(TAG, "onContentDismiss");
                // A new request after each dismiss prepares content for the next show.
                TapJoy.this.placement.requestContent();
                canClick = true;
            }

            @Override
            public void onPurchaseRequest (TJPlacement placement, TJActionRequest request, String productId) {
                Log.d(TAG, "onPurchaseRequest");
            }

            @Override
            public void onRewardRequest (TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                Log.d(TAG, "onRewardRequest");
            }
        });

        if (Tapjoy.isConnected()) {
            placement.requestContent();
        }
        else {
            Log.d("%s", "Tapjoy SDK must finish connecting before requesting content.");
        }
    }
}
