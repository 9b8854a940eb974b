// Stand-in for the Supersonic SDK, which no package registry serves: only the members this app
// calls. Hands out the one shared agent.
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {

    private static final Supersonic AGENT = new Supersonic();

    private SupersonicFactory() {
    }

    public static Supersonic getInstance() {
        return AGENT;
    }
}
