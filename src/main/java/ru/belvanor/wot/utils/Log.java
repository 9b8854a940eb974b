package ru.belvanor.wot.utils;

/**
 * Thin wrapper over android.util.Log; a null message is logged as "null" instead of throwing.
 */
public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable throwable) {
        android.util.Log.d(tag, String.valueOf(message), throwable);
    }
}
