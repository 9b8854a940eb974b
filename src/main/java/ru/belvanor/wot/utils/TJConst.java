/*
 * Holds one public static key string; it is not final, so any code can reassign it at runtime.
 */
package ru.belvanor.wot.utils;

public class TJConst {
    public static String TJ_SDK_KEY = "YOUR_TAPJOY_SDK_KEY";
}
