// Stand-in for the Google Play services instance-id SDK, which no package registry serves: only
// the members this app calls. Each start of the service counts as a token refresh: it calls
// onTokenRefresh() and stops itself.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /** Called when the token should be fetched again; the app overrides it. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
