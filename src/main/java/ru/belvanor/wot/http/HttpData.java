/*
 * Holds the account state as one mutable object. setLoginAnswer replaces every field except the
 * advertising id and the device fingerprint, which LoadingActivity sets before logging in. The
 * bonus, balance and promo setters later change single fields. The collections are created once
 * and refilled in place, and their getters hand out those same objects, so views built on them see
 * the next login's data.
 */
package ru.belvanor.wot.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import ru.belvanor.wot.our_tasks.TaskInfo;
import ru.belvanor.wot.payout_system.PayoutInfo;

/**
 * The account as the server last described it. Filled from the login answer; the screens change
 * the balance, the bonus and the promo state as the server confirms them.
 */
public class HttpData {
    private String sessionId;
    private String advertisingId;
    private String deviceFingerprint;
    /**
     * Starts as "0" so Utilit.getCountCurrencyApp, which parses it with Float.parseFloat, has a
     * number before the first login; any value put here must stay parseable.
     */
    private String balance = "0";
    private String userId;
    /**
     * Partner id to mode; if the answer lists an id twice, the later entry wins.
     */
    private HashMap<Integer, Integer> partnersArray = new HashMap<>();
    private ArrayList<PayoutInfo> payoutInfoArray = new ArrayList<>();
    private int dailyBonus;
    private boolean canDailyBonus;
    /**
     * Five zeros until login, which replaces the array with one sized to the server's list.
     */
    private int[] rewardDailyBonus = new int[5];
    /**
     * Read as isActivePromo and cleared by setPromoCan once a code is accepted.
     */
    private boolean promoCan;
    private String promoValue;
    private ArrayList<TaskInfo> tasks = new ArrayList<>();

    /**
     * Takes every field of the login answer; partner modes are keyed by partner id.
     */
    public void setLoginAnswer(JSONObject answer) throws JSONException {
        // getString and the other get calls throw JSONException when a key is missing or has the
        // wrong type. A failure partway leaves the fields above it already replaced, and
        // LoadingActivity then reports an error.
        sessionId = answer.getString("session");
        userId = answer.getString("userId");
        balance = answer.getString("balance");

        // Cleared rather than replaced, so anyone holding the map from getPartnersArray sees the
        // new entries.
        partnersArray.clear();
        JSONArray partners = answer.getJSONArray("partners");
        for (int i = 0; i < partners.length(); i++) {
            partnersArray.put(partners.getJSONObject(i).getInt("id"), partners.getJSONObject(i).getInt("mode"));
        }

        payoutInfoArray.clear();
        JSONArray payouts = answer.getJSONArray("payouts");
        for (int i = 0; i < payouts.length(); i++) {
            payoutInfoArray.add(new PayoutInfo(payouts.getJSONObject(i)));
        }

        dailyBonus = answer.getInt("bonusDay");
        canDailyBonus = answer.getBoolean("bonusCan");
        JSONArray rewards = answer.getJSONArray("bonusRewards");
        // Sized from the answer: bonusRewards [10, 20, 30] gives a three-element array, read by
        // index 0 to 2.
        rewardDailyBonus = new int[rewards.length()];
        for (int i = 0; i < rewards.length(); i++) {
            rewardDailyBonus[i] = rewards.getInt(i);
        }

        promoCan = answer.getBoolean("promoCan");
        promoValue = answer.getString("promoValue");

        // Emptied in place, because MainActivity's adapter holds this same list.
        tasks.clear();
        JSONArray jsTasks = answer.getJSONArray("tasks");
        for (int i = 0; i < jsTasks.length(); i++) {
            JSONObject task = jsTasks.getJSONObject(i);
            // Only icon is optional: optString gives an empty string when it is absent, and every
            // other task field must be present.
            tasks.add(new TaskInfo(task.getString("name"), task.getInt("reward"), task.getString("condition"),
                    task.optString("icon"), task.getString("url"), task.getInt("purpose")));
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUserId() {
        return userId;
    }

    public HashMap<Integer, Integer> getPartnersArray() {
        return partnersArray;
    }

    public ArrayList<PayoutInfo> getPayoutInfoArray() {
        return payoutInfoArray;
    }

    public int getDailyBonus() {
        return dailyBonus;
    }

    public void setDailyBonus(int dailyBonus) {
        this.dailyBonus = dailyBonus;
    }

    public boolean isCanDailyBonus() {
        return canDailyBonus;
    }

    public void setCanDailyBonus(boolean canDailyBonus) {
        this.canDailyBonus = canDailyBonus;
    }

    public int[] getRewardDailyBonus() {
        return rewardDailyBonus;
    }

    public boolean isActivePromo() {
        return promoCan;
    }

    public void setPromoCan(boolean promoCan) {
        this.promoCan = promoCan;
    }

    public String getPromoValue() {
        return promoValue;
    }

    public ArrayList<TaskInfo> getTasks() {
        return tasks;
    }
}
