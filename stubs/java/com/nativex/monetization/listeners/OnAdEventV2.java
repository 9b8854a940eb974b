// Stand-in for the NativeX SDK, which no package registry serves: only the members this app
// calls.
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2 {

    void onEvent(AdEvent event, AdInfo adInfo, String message);
}
