// Stand-in for the AdXMi SDK, which no package registry serves: only the members this app calls.
package net.adxmi.android.video;

public interface VideoAdListener {

    void onVideoCallback(boolean isPlaySuccess);

    void onVideoPlayComplete();

    void onVideoPlayInterrupt();

    void onVideoPlayFail();
}
