// Stand-in for the AdXMi SDK, which no package registry serves: only the members this app calls.
package net.adxmi.android.video;

public interface VideoAdRequestListener {

    void onRequestSucceed();

    void onRequestFail(int reason);
}
