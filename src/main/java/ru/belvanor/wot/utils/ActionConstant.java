/*
 * Holds the event numbers and detail strings the app sends to its server. It also holds dialog ids
 * passed to BaseDialog and strings naming where a click came from.
 */
package ru.belvanor.wot.utils;

/**
 * Event codes sent with HttpHelper.sendEvent: the int is what happened, the String its detail.
 */
public class ActionConstant {
    /**
     * The server receives these numbers as they are, so changing one changes which event it
     * records.
     */
    public static final int START_ACTIVITY = 1;
    public static final int CLICK_BACK = 2;
    public static final int SHOW_CONTENT = 3;
    public static final int ERROR_AUTH_RECONNECT = 4;
    public static final int CLICK_DAILY_BONUS = 5;
    public static final int PROMO_DIALOG = 6;
    public static final int DIALOG_PARTNERS = 7;
    public static final int DIALOG_PAYOUT = 8;
    public static final int DIALOG_PAYOUT_ERROR = 9;
    public static final int DIALOG_RELOAD_PAYMENT = 10;
    public static final int DIALOG_WARING_RESUME = 11;
    public static final int DIALOG_ERROR_PROMO = 12;
    public static final int DIALOG_NO_AVAILABLE_TASK = 13;
    public static final int DIALOG_INTERRUPTED_VIDEO = 14;
    public static final int DIALOG_WARNING_USER = 15;
    /**
     * Given to BaseDialog by LoadingActivity.showDialogErrorGooglePlayServises.
     */
    public static final int DIALOG_ERROR_PLAY_SERVICES = 16;

    public static final String ACTION_SHOW = "show";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_OK = "ok";
    public static final String ACTION_SEND = "send";
    public static final String ACTION_GET = "get";

    /**
     * Sources passed to showPartnersDialog: CLICK_EARN from the main screen's card, CLICK_FAB from
     * the floating button.
     */
    public static final String CLICK_ITEM_BACK = "click item back";
    public static final String CLICK_BTN_BACK = "click button back";
    public static final String CLICK_EARN = "click earn";
    public static final String CLICK_FAB = "click fab";
}
