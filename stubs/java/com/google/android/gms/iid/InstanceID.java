// Stand-in for the Google Play services instance-id SDK, which no package registry serves: only
// the members this app calls. The token is a random id made on first use and kept in the app's
// SharedPreferences, so the same install always gets the same token.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_TOKEN = "token";
    private static final Object LOCK = new Object();

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new InstanceID(app != null ? app : context);
    }

    /** Throws IOException only for an empty sender id. */
    public String getToken(String senderId, String scope, Bundle extras) throws IOException {
        if (TextUtils.isEmpty(senderId)) {
            throw new IOException("INVALID_SENDER");
        }
        synchronized (LOCK) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (TextUtils.isEmpty(token)) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}
