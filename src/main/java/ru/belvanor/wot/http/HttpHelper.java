package ru.belvanor.wot.http;

import android.content.Context;
import android.net.Uri;

import ru.garvezo.http.HttpResponse;
import ru.belvanor.wot.utils.Constants;

/**
 * The app's calls to its server. Each builds a GET on getServerUrl(); with a response set the call
 * is asynchronous and the answer goes to it, without one it blocks and returns the body.
 */
public class HttpHelper extends ru.garvezo.http.HttpHelper {

    public HttpHelper(Context context) {
        super(context);
    }

    /**
     * Returns this class, so the app's calls can be chained after it.
     */
    @Override
    public HttpHelper setHttpResponse(HttpResponse httpResponse) {
        super.setHttpResponse(httpResponse);
        return this;
    }

    @Override
    public String getServerUrl() {
        return Constants.SERVER_URL;
    }

    public String login(String advertisingId, String deviceFingerprint) {
        return processUrl("login?aid=" + Uri.encode(advertisingId) + "&fp=" + Uri.encode(deviceFingerprint)
                + "&app=" + Constants.ID);
    }

    public String sendEvent(int action, String value, int appId) {
        return processUrl("event?action=" + action + "&value=" + Uri.encode(value) + "&app=" + appId);
    }

    public String reconnect() {
        return processUrl("reconnect");
    }

    public String getDailyBonus() {
        return processUrl("bonus");
    }

    public String sendPromo(String code) {
        return processUrl("promo?code=" + Uri.encode(code));
    }

    public String cashOut(int sum, int providerId, String details) {
        return processUrl("cashout?sum=" + sum + "&provider=" + providerId + "&details=" + Uri.encode(details));
    }

    public String getHistory(int page) {
        return processUrl("history?page=" + page);
    }

    public String registerToken(String token, String uid) {
        return processUrl("token?token=" + Uri.encode(token) + "&uid=" + Uri.encode(uid));
    }

    public String sendInstalledPackage(String packageName) {
        return processUrl("install?package=" + Uri.encode(packageName));
    }
}
