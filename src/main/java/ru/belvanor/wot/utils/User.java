/*
 * Builds identifier strings from the HTTP data held by the application object, reading the IDs
 * afresh on every call.
 */
package ru.belvanor.wot.utils;

import ru.belvanor.wot.FreshCashApp;

public class User {

    public static String getId(FreshCashApp context) {
        return context.getHttpData().getUserId() + "_" + context.getHttpData().getAdvertisingId() + "_" + context.getHttpData().getSessionId();
    }

    public static String getPlainId(FreshCashApp context) {
        // Unlike the other two, this joins the IDs with no separator and leaves out the user ID.
        return context.getHttpData().getAdvertisingId() + context.getHttpData().getSessionId();
    }

    public static String getIdAndAppId(FreshCashApp context) {
        // This is the same string as getId, with Constants.ID appended after one more underscore.
        return context.getHttpData().getUserId() + "_" + context.getHttpData().getAdvertisingId() + "_" + context.getHttpData().getSessionId() + "_" + Constants.ID;
    }

}
