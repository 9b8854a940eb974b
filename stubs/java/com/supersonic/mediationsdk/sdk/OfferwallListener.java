// Stand-in for the Supersonic SDK, which no package registry serves: only the members this app
// calls. The offer wall callbacks, exactly those the app's listener overrides.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface OfferwallListener {

    void onOfferwallInitSuccess();

    void onOfferwallInitFail(SupersonicError error);

    void onOfferwallOpened();

    void onOfferwallShowFail(SupersonicError error);

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFail(SupersonicError error);

    void onOfferwallClosed();
}
