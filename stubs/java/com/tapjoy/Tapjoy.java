// Stand-in for the Tapjoy SDK, which no package registry serves: only the members this app calls,
// with no network behind it. connect() marks the SDK connected as soon as it gets a non-empty key.
package com.tapjoy;

import android.content.Context;
import android.text.TextUtils;

public final class Tapjoy {

    private static volatile boolean connected = false;
    private static volatile String sdkKey = "";

    private Tapjoy() {
    }

    /**
     * Connects at once when sdkKey is non-empty; an empty key leaves the connection state as it
     * was. Returns whether the SDK is connected afterwards.
     */
    public static boolean connect(Context context, String sdkKey) {
        if (!TextUtils.isEmpty(sdkKey)) {
            Tapjoy.sdkKey = sdkKey;
            connected = true;
        }
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }

    /** The key given to connect(), which the stand-in's offer wall URL carries. */
    static String getSdkKey() {
        return sdkKey;
    }
}
