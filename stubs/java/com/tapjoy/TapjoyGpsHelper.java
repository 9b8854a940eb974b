// Stand-in for the Tapjoy SDK, which no package registry serves: only the members this app calls.
// Reads the same advertising id as the Play-services stand-in (AdvertisingIdClient), or null when
// that throws.
package com.tapjoy;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class TapjoyGpsHelper {

    private final Context context;
    private String advertisingId;

    public TapjoyGpsHelper(Context context) {
        this.context = context;
    }

    public void loadAdvertisingId() {
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            advertisingId = null;
        }
    }

    /** The id read by the last loadAdvertisingId(), or null before that or when it failed. */
    public String getAdvertisingId() {
        return advertisingId;
    }
}
