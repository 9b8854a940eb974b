// Stand-in for the Google Play services SDK, which no package registry serves: only the members
// this app calls. Thrown by the AdvertisingIdClient stand-in when the device has no id to give.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    private static final long serialVersionUID = 1L;

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, error " + errorCode);
        this.errorCode = errorCode;
    }
}
