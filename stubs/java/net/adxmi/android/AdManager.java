// Stand-in for the AdXMi SDK, which no package registry serves: only the members this app calls.
// Keeps the app id and secret given to init (the offer wall stand-in puts the id in its URL).
package net.adxmi.android;

import android.content.Context;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private volatile String appId = "";
    private volatile String appSecret = "";
    private volatile boolean debugLog = false;

    private AdManager() {
    }

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init(String appId, String appSecret) {
        this.appId = appId == null ? "" : appId;
        this.appSecret = appSecret == null ? "" : appSecret;
    }

    public void setEnableDebugLog(boolean enable) {
        this.debugLog = enable;
    }

    /** The id given to init; read by the stand-in's OffersManager, not by the app. */
    public String getAppId() {
        return appId;
    }
}
