package ru.belvanor.wot.history;

/**
 * Kinds of history rows, as the server numbers them; 31 and 32 are the app's own split of action 3
 * (see HistoryInfo).
 */
public class ActionHistoryConstants {
    public static final int ACTION_REFERRER = 1;
    public static final int ACTION_REQUEST_PAYMENT = 2;
    public static final int ACTION_REQUEST_PAID = 4;
    public static final int ACTION_PAY_TASKS = 6;
    public static final int ACTION_PAID_PROMO = 8;
    public static final int ACTION_JOIN_FRIEND = 9;
    public static final int ACTION_DAILY_BONUS = 10;
    public static final int ACTION_REPAYMENT = 31;
    public static final int ACTION_ERROR_PAYMENT = 32;
}
