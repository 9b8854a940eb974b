/*
 * Fetches a GCM registration token, hands it to HttpHelper.registerToken, then records in shared
 * preferences whether this run got through. onHandleIntent runs on the IntentService worker
 * thread, so the blocking getToken call stays off the main thread.
 */
package ru.belvanor.wot.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import ru.belvanor.wot.http.HttpHelper;
import ru.belvanor.wot.utils.Log;
import ru.belvanor.wot.utils.SharedPreferencesConstant;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = getSharedPreferences(SharedPreferencesConstant.NAME_SHARED_PREFERENCES, MODE_PRIVATE);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.d(TAG, "GCM Registration Token received");
            sendRegistrationToServer(token, "");
            // The flag is set true only after getToken and the hand-off both return; apply writes
            // it in the background.
            sharedPreferences.edit().putBoolean(SharedPreferencesConstant.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to complete token refresh", e);
            // On an IOException the flag is set false, so the stored value always reflects the
            // latest attempt.
            sharedPreferences.edit().putBoolean(SharedPreferencesConstant.SENT_TOKEN_TO_SERVER, false).apply();
        }
    }

    private void sendRegistrationToServer(String token, String uid) {
        HttpHelper h = new HttpHelper(this);
        h.registerToken(token, uid);
    }
}
