// Stand-in for the AdscendMedia SDK, which no package registry serves: only the members this app
// calls. The rewarded video activity (declared in the app's manifest) shows a plain TextView
// naming itself and the ids it got; the view is built in code, with no layout resource.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class RewardedVideoActivity extends Activity {

    private static final String EXTRA_PUBLISHER_ID = "publisher_id";
    private static final String EXTRA_ADWALL_ID = "adwall_id";
    private static final String EXTRA_SUB_ID1 = "sub_id_1";

    public static Intent getIntentForRewardedVideo(Context context, String publisherId, String adwallId,
                                                   String subId1) {
        Intent intent = new Intent(context, RewardedVideoActivity.class);
        intent.putExtra(EXTRA_PUBLISHER_ID, publisherId);
        intent.putExtra(EXTRA_ADWALL_ID, adwallId);
        intent.putExtra(EXTRA_SUB_ID1, subId1);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("Видео с наградой AdscendMedia: издатель " + intent.getStringExtra(EXTRA_PUBLISHER_ID)
                + ", стена " + intent.getStringExtra(EXTRA_ADWALL_ID)
                + ", subId1 " + intent.getStringExtra(EXTRA_SUB_ID1));
        setContentView(text);
    }
}
