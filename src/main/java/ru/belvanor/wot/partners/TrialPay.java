/*
 * Puts TrialPay in the partners list with its title and icon. Common mode only shows a toast, and
 * the other show methods do nothing. It never touches the canClick lock or the progress dialog, so
 * tapping it does not block other partners.
 */
package ru.belvanor.wot.partners;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;

public class TrialPay extends PartnerBase {

    private static final String TAG = "TrialPay";

    public TrialPay(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void showLimitedContent() {

    }

    @Override
    public void showCommonContent() {
        activity.showToast("trial pay");
    }

    @Override
    public void showNonRewardedVideo() {

    }

    @Override
    public String getTitle() {
        return "TrialPay";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_trialpay;
    }
}
