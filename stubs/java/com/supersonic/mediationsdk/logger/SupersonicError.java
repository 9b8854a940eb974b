// Stand-in for the Supersonic SDK, which no package registry serves: only the members this app
// calls. An error handed to the offer wall / rewarded video listeners.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {

    private final int errorCode;
    private final String errorMessage;

    public SupersonicError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
