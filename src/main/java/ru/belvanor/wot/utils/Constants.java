package ru.belvanor.wot.utils;

public class Constants {
    /**
     * Id of this app on the server, sent with every event.
     */
    public static final int ID = 1;

    /**
     * Smallest payout sum, shown in the comment of status 11.
     */
    public static final int MIN_SUM_OUT = 100;

    /**
     * Address of the backend. Not final, like TJConst.TJ_SDK_KEY, so the start and the tests point
     * it at the server running on this machine.
     */
    public static String SERVER_URL = "http://127.0.0.1:8080";
}
