/*
 * Base for server-specific helpers: subclasses supply the server address, and processUrl joins a
 * path to it and sends it through an IHttpRequest. By default that is a cookie-keeping
 * HttpRequest, and setHttpResponse sets its callback.
 */
package ru.garvezo.http;

import android.content.Context;

import ru.garvezo.utils.Log;

public abstract class HttpHelper {

    private static final String TAG = "HttpHelper";
    private IHttpRequest request;
    private Context context;

    public HttpHelper setHttpResponse(HttpResponse httpResponse) {
        request.setCallback(httpResponse);
        return this;
    }

    public HttpHelper(Context context, IHttpRequest request) {
        this.context = context;
        this.request = request;
    }

    public HttpHelper(Context context) {
        this.context = context;
        this.request = new HttpRequest(context);
    }

    public abstract String getServerUrl();

    protected String processUrl(String url) {
        if (!url.startsWith("/"))  url = "/" + url;

        url = getServerUrl() + url + (url.contains("?") ?  "&" :  "?")  ;

        Log.d("url", url);
        return request.doRequest(url);
    }


}
