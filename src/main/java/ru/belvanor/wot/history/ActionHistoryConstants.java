package ru.belvanor.wot.history;

/**
 * DetailedHistoryViewHolder switches on the literals 2, 4, 31 and 32, not on these names, so the
 * values must stay equal.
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
