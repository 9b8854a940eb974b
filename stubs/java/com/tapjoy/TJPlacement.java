// Stand-in for the Tapjoy SDK, which no package registry serves: only the members this app calls.
// A placement behaves as a network that always has content: requestContent() reports success and
// ready at once, and showContent() opens the offer wall as an ACTION_VIEW intent on a plain
// https URL of the network, reporting show before and dismiss after it. Callbacks run
// synchronously on the calling thread.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TJPlacement {

    private final Context context;
    private final String name;
    private final TJPlacementListener listener;
    private volatile boolean contentReady = false;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    /**
     * Fails with a TJError while Tapjoy is not connected; otherwise calls onRequestSuccess and
     * then onContentReady.
     */
    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            contentReady = false;
            if (listener != null) {
                listener.onRequestFailure(this, new TJError("Tapjoy is not connected"));
            }
            return;
        }
        if (listener != null) {
            listener.onRequestSuccess(this);
        }
        contentReady = true;
        if (listener != null) {
            listener.onContentReady(this);
        }
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /**
     * Does nothing unless content is ready. Otherwise the content is used up, then onContentShow,
     * the offer wall intent, and onContentDismiss follow in that order.
     */
    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        if (listener != null) {
            listener.onContentShow(this);
        }
        Uri uri = Uri.parse("https://www.tapjoy.com/offerwall").buildUpon()
                .appendQueryParameter("sdk_key", Tapjoy.getSdkKey())
                .appendQueryParameter("placement", name == null ? "" : name)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (listener != null) {
            listener.onContentDismiss(this);
        }
    }
}
