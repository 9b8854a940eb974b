/*
 * Declares five public string constants; being static final string literals, they are inlined into
 * any class that uses them at compile time.
 */
package ru.belvanor.wot.utils;

public class SharedPreferencesConstant {

    public static final String NAME_SHARED_PREFERENCES = "ru.belvanor";

    public static final String SHOW_WELCOME_SCREEN = "one time";

    public static final String REFERRER = "save referrer";

    public static final String SENT_TOKEN_TO_SERVER = "sent token to server";

    public static final String DETAILS_PAYMENT = "details payment";

}
