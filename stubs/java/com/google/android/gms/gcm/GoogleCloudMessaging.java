// Stand-in for the Google Cloud Messaging SDK (Play services), which no package registry serves:
// only the members this app calls.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** The scope the app passes to InstanceID.getToken. */
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
