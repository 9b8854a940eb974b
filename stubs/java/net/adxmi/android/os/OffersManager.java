// Stand-in for the AdXMi SDK, which no package registry serves: only the members this app calls.
// showOffersWall() opens the offer wall as an ACTION_VIEW intent on a plain https URL of the
// network carrying the app id (from AdManager.init) and the custom user id, started from the
// application context with FLAG_ACTIVITY_NEW_TASK.
package net.adxmi.android.os;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.adxmi.android.AdManager;

public class OffersManager {

    private static OffersManager instance;
    private static volatile boolean usingServerCallBack = false;

    private final Context context;
    private volatile String customUserId = "";

    private OffersManager(Context context) {
        this.context = context;
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new OffersManager(app != null ? app : context);
        }
        return instance;
    }

    public static void setUsingServerCallBack(boolean using) {
        usingServerCallBack = using;
    }

    public void onAppLaunch() {
    }

    public void setCustomUserId(String userId) {
        this.customUserId = userId == null ? "" : userId;
    }

    public void showOffersWall() {
        Uri uri = Uri.parse("https://www.adxmi.com/offerwall").buildUpon()
                .appendQueryParameter("app_id", AdManager.getInstance(context).getAppId())
                .appendQueryParameter("user_id", customUserId)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
