// Stand-in for the Supersonic SDK, which no package registry serves: only the members this app
// calls. The setting is only kept; the stand-in never reports credits either way.
package com.supersonic.adapters.supersonicads;

public class SupersonicConfig {

    private static final SupersonicConfig CONFIG = new SupersonicConfig();

    private volatile boolean clientSideCallbacks = false;

    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        this.clientSideCallbacks = clientSideCallbacks;
    }
}
