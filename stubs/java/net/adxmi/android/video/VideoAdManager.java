// Stand-in for the AdXMi SDK, which no package registry serves: only the members this app calls.
// requestVideoAd() succeeds or fails at once according to videoAvailable; showVideo() shows the
// video as a plain AlertDialog titled "Видео" on the given activity, and when it is dismissed
// reports onVideoPlayComplete then onVideoCallback(true). With no video (or no activity) it
// reports onVideoPlayFail then onVideoCallback(false).
package net.adxmi.android.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class VideoAdManager {

    /** Whether the network has a video to show (default true). */
    public static boolean videoAvailable = true;

    /** Reason passed to onRequestFail when no video is available. */
    private static final int REASON_NO_AD = -1;

    private static final VideoAdManager INSTANCE = new VideoAdManager();
    private static volatile boolean usingServerCallBack = false;

    private volatile String customUserId = "";

    private VideoAdManager() {
    }

    public static VideoAdManager getInstance(Context context) {
        return INSTANCE;
    }

    public static void setUsingServerCallBack(boolean using) {
        usingServerCallBack = using;
    }

    public void setCustomUserId(String userId) {
        this.customUserId = userId == null ? "" : userId;
    }

    public void requestVideoAd(VideoAdRequestListener listener) {
        if (listener == null) {
            return;
        }
        if (videoAvailable) {
            listener.onRequestSucceed();
        } else {
            listener.onRequestFail(REASON_NO_AD);
        }
    }

    public void showVideo(Context context, final VideoAdListener listener) {
        if (!videoAvailable || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            if (listener != null) {
                listener.onVideoPlayFail();
                listener.onVideoCallback(false);
            }
            return;
        }
        final Activity activity = (Activity) context;
        final String userId = customUserId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Видео")
                        .setMessage("Видео AdXMi (пользователь " + userId + ")")
                        .setPositiveButton("Закрыть", null)
                        .create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (listener != null) {
                            listener.onVideoPlayComplete();
                            listener.onVideoCallback(true);
                        }
                    }
                });
                dialog.show();
            }
        });
    }
}
