/*
 * Opens the Persona.ly offer list for the user id given to init, and limited mode shows the same
 * offers as common mode. The show step takes and frees the shared canClick lock in one call, so,
 * unlike the other partners, it never leaves the lock held.
 */
package ru.belvanor.wot.partners;

import ly.persona.sdk.PersonaSdk;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.utils.Log;
import ru.belvanor.wot.utils.User;

public class Personaly extends PartnerBase {

    private static final String TAG = "Personaly";

    public Personaly(BaseActivity activity) {
        super(activity);
        PersonaSdk.init(activity.getApplicationContext(), "YOUR_PERSONALY_APP_HASH",
                User.getId(activity.getApplicationContext()));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void showLimitedContent() {
        showCommonContent();
    }

    @Override
    public void showCommonContent() {
        // The progress dialog is hidden again as soon as showOffers returns, and the lock is freed
        // before this method ends; no SDK callback is awaited.
        if (canClick) {
            showProgress();
            Log.d("showPersonlyContent", "success");
            canClick = false;
            PersonaSdk.showOffers();
            hideProgress();

            activity.dismissPartnersDialog();
            canClick = true;
        }
    }

    @Override
    public void showNonRewardedVideo() {

    }

    @Override
    public String getTitle() {
        return "Persona.ly";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_adscend_media;
    }
}
