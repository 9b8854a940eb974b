// Stand-in for the Tapjoy SDK, which no package registry serves: only the members this app calls.
// An error reported to TJPlacementListener.onRequestFailure; the app reads its message field.
package com.tapjoy;

public class TJError {

    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
