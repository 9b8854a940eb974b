/*
 * Opens the Adscend Media SDK activities as a partner: showLimitedContent starts the rewarded
 * video activity and showCommonContent the offer wall, each through an intent the SDK builds from
 * a publisher id, an adwall id and a sub id for the user. Both clear canClick, start the activity,
 * dismiss the partners dialog and set canClick back to true within the same call.
 */
package ru.belvanor.wot.partners;

import android.content.Intent;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.adscendmedia.sdk.ui.RewardedVideoActivity;

import java.util.Hashtable;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.utils.Constants;
import ru.belvanor.wot.utils.Log;
import ru.belvanor.wot.utils.User;

public class AdscendMedia extends PartnerBase {
    private static final String TAG = "AdscendMedia";

    public AdscendMedia(BaseActivity activity) {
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
        if (canClick) {
            showProgress();
            Log.d("showAdscendMediaLimitedContent", "success");
            canClick = false;
            String publisherId = "YOUR_PUBLISHER_ID";
            String adwallId = "YOUR_VIDEO_ADWALL_ID";
            // The video path passes User.getIdAndAppId as the sub id, whereas the offer wall uses
            // User.getId and adds Constants.ID as a second sub id.
            String subId1 = User.getIdAndAppId(activity.getApplicationContext());
            Intent intent = RewardedVideoActivity.getIntentForRewardedVideo(activity, publisherId, adwallId, subId1);
            activity.startActivity(intent);
            // startActivity returns at once, so the dialog is dismissed and canClick reset while
            // the SDK activity is still opening.
            hideProgress();
            activity.dismissPartnersDialog();
            canClick = true;
        }
    }

    @Override
    public void showCommonContent() {
        if (canClick) {
            showProgress();
            Log.d("showAdscendMediaContent", "success");
            canClick = false;
            String publisherId = "YOUR_PUBLISHER_ID";
            String adwallId = "YOUR_OFFER_ADWALL_ID";
            String subId1 = User.getId(activity.getApplicationContext());
            Hashtable<String, String> options = new Hashtable<String, String>();
            // Concatenating with an empty string turns Constants.ID into the String the Hashtable
            // needs, whatever its type; an ID of 7 is stored as "7".
            options.put(OffersActivity.SUB_ID2, "" + Constants.ID);
            Intent intent = OffersActivity.getIntentForOfferWall(activity, publisherId, adwallId, subId1, options);
            activity.startActivity(intent);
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
        return "Adscend Media";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_adscend_media;
    }
}
