package ru.belvanor.wot.utils;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;

import ru.belvanor.wot.FreshCashApp;

public class Utilit {

    /**
     * The sum in the payout system's currency, rounded down: course 0.5 and sum 250 give 125.
     */
    public static int getCountCurrency(double course, float sum) {
        return (int) (course * sum);
    }

    /**
     * The whole balance converted with getCountCurrency.
     */
    public static int getCountCurrencyApp(Context context, double course) {
        float balance = Float.parseFloat(((FreshCashApp) context.getApplicationContext()).getHttpData().getBalance());
        return getCountCurrency(course, balance);
    }

    /**
     * Checks payout details by the input type of their field: an e-mail address, a phone number,
     * digits only, or any non-empty text.
     */
    public static boolean isDataValid(String details, int inputType) {
        if (TextUtils.isEmpty(details)) {
            return false;
        }
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        switch (inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
                    return Patterns.EMAIL_ADDRESS.matcher(details).matches();
                }
                return true;
            case InputType.TYPE_CLASS_PHONE:
                return Patterns.PHONE.matcher(details).matches();
            case InputType.TYPE_CLASS_NUMBER:
                return TextUtils.isDigitsOnly(details);
            default:
                return true;
        }
    }
}
