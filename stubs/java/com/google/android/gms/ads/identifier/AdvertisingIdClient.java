// Stand-in for the Google Play services ads-identifier SDK, which no package registry serves:
// only the members this app calls. The advertising id it answers is the device's
// Settings.Secure.ANDROID_ID; where that is empty the services count as not available.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            throw new GooglePlayServicesNotAvailableException(1);
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
