// Stand-in for the Tapjoy SDK, which no package registry serves: only the members this app calls.
// The app only names this type in its listener's purchase/reward callbacks, which the stand-in
// never fires.
package com.tapjoy;

public interface TJActionRequest {
}
