/*
 * Contract HttpHelper uses to send a URL and set the result callback.
 */
package ru.garvezo.http;

public interface IHttpRequest {

    String doRequest(String url);

    void setCallback(HttpResponse httpResponse);
}
