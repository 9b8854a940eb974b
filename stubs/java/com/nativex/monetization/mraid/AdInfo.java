// Stand-in for the NativeX SDK, which no package registry serves: only the members this app
// calls. Describes the ad an event is about.
package com.nativex.monetization.mraid;

import com.nativex.monetization.enums.NativeXAdPlacement;

public class AdInfo {

    private final NativeXAdPlacement placement;

    public AdInfo(NativeXAdPlacement placement) {
        this.placement = placement;
    }

    public NativeXAdPlacement getPlacement() {
        return placement;
    }
}
