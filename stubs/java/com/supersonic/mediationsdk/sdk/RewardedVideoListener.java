// Stand-in for the Supersonic SDK, which no package registry serves: only the members this app
// calls. The rewarded video callbacks, exactly those the app's listener overrides.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public interface RewardedVideoListener {

    void onRewardedVideoInitSuccess();

    void onRewardedVideoInitFail(SupersonicError error);

    void onRewardedVideoShowFail(SupersonicError error);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onVideoAvailabilityChanged(boolean available);

    void onVideoStart();

    void onVideoEnd();

    void onRewardedVideoAdRewarded(Placement placement);
}
