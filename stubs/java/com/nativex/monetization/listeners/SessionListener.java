// Stand-in for the NativeX SDK, which no package registry serves: only the members this app
// calls.
package com.nativex.monetization.listeners;

public interface SessionListener {

    void createSessionCompleted(boolean success, boolean isOfferwallEnabled, String sessionId);
}
