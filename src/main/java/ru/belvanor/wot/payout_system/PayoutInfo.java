/*
 * Copies one payout system's settings out of its JSON object at construction; the class has only
 * getters, so nothing changes them afterwards.
 */
package ru.belvanor.wot.payout_system;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payout system from the login answer. inputType is an android.text.InputType value for the
 * details field; maxLength 0 means no limit.
 */
public class PayoutInfo {
    private int providerId;
    /**
     * Rate used by Utilit.getCountCurrency: the sum is multiplied by it and rounded down.
     */
    private double courseSystem;
    private String currency;
    private String logoWhite;
    private int inputType;
    private String detailsOut;
    private String providerPrefix;
    private String hint;
    private int minimalSumOut;
    private int maxLength;

    /**
     * getInt, getDouble and getString throw JSONException for a missing required key, which makes
     * HttpData.setLoginAnswer fail as a whole.
     */
    public PayoutInfo(JSONObject json) throws JSONException {
        providerId = json.getInt("providerId");
        courseSystem = json.getDouble("course");
        currency = json.getString("currency");
        // Logo, prefix and hint are optional; optString turns an absent key into an empty string
        // instead of throwing.
        logoWhite = json.optString("logoWhite");
        inputType = json.getInt("inputType");
        detailsOut = json.getString("detailsOut");
        providerPrefix = json.optString("prefix");
        hint = json.optString("hint");
        minimalSumOut = json.getInt("minimalSumOut");
        // optInt yields 0 when the key is absent.
        maxLength = json.optInt("maxLength");
    }

    public int getProviderId() {
        return providerId;
    }

    public double getCourseSystem() {
        return courseSystem;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLogoWhite() {
        return logoWhite;
    }

    public int getInputType() {
        return inputType;
    }

    public String getDetailsOut() {
        return detailsOut;
    }

    public String getProviderPrefix() {
        return providerPrefix;
    }

    public String getHint() {
        return hint;
    }

    public int getMinimalSumOut() {
        return minimalSumOut;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
