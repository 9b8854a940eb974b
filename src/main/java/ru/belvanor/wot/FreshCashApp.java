/*
 * Application object that holds one global HttpData and a static context, both set in the
 * constructor when the platform creates the app.
 */
package ru.belvanor.wot;

import android.app.Application;
import android.content.Context;

import ru.belvanor.wot.http.HttpData;

/**
 * обертка для глобальных данных приложения
 */
public class FreshCashApp extends Application {
    private static Context context;
    private static HttpData httpData;

    public FreshCashApp() {
        context = this;
        httpData = new HttpData();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Every caller gets the same shared instance.
     */
    public synchronized HttpData getHttpData() {
        return httpData;
    }
}
