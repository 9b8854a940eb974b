/*
 * Called by Google Play services when the instance ID token changes; it starts
 * RegistrationIntentService so that a new token is fetched and sent to the server.
 */
package ru.belvanor.wot.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import ru.belvanor.wot.utils.Log;

public class InstanceIdListenerService extends InstanceIDListenerService {
    private static final String TAG = "InstanceIDLS";

    @Override
    public void onTokenRefresh() {
        Log.d(TAG, "onTokenRefresh");
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
