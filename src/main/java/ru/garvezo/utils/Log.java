package ru.garvezo.utils;

/**
 * Thin wrapper over android.util.Log, so a null message is logged as "null" instead of throwing.
 */
public class Log {

	public static void d(String tag, String message) {
		android.util.Log.d(tag, String.valueOf(message));
	}
}
