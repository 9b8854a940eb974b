// Stand-in for the Supersonic SDK, which no package registry serves: only the members this app
// calls. The app only names this type in RewardedVideoListener.onRewardedVideoAdRewarded.
package com.supersonic.mediationsdk.model;

public class Placement {
}
