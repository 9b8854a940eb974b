// Stand-in for the Google Play services SDK, which no package registry serves: only the members
// this app calls. Declared by AdvertisingIdClient.getAdvertisingIdInfo for the app's catch; the
// stand-ins never throw it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    private static final long serialVersionUID = 1L;

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
