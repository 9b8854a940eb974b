/*
 * Shows CPALead offers in a WebViewActivity behind a warning step: both show methods dismiss the
 * partners dialog and show a warning dialog, and only its continue button opens the offers page.
 * The page URL carries Constants.ID and the user id as query parameters. The canClick flag from
 * PartnerBase is cleared while the button handler runs and set back to true before it returns.
 */
package ru.belvanor.wot.partners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.WebViewActivity;
import ru.belvanor.wot.dialogs.BaseDialog;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.Constants;
import ru.belvanor.wot.utils.Log;
import ru.belvanor.wot.utils.User;

public class CPALead extends PartnerBase {
    private static final String TAG = "CPALead";
    private Context context;

    public CPALead(BaseActivity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void showLimitedContent() {
        // Limited content has no separate flow here and goes through the same warning path.
        showCommonContent();
    }

    @Override
    public void showCommonContent() {
        // The partners dialog is closed before the warning appears, and dismissPartnersDialog is
        // called again after the button opens the offers.
        activity.dismissPartnersDialog();
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // While canClick is false, a button press does nothing.
                if (canClick) {
                    showProgress();
                    Log.d("showPersonlyContent", "success");
                    canClick = false;
                    showOffers();
                    hideProgress();
                    activity.dismissPartnersDialog();
                    canClick = true;
                }
            }
        };
        BaseDialog dialogWaringUsers = new BaseDialog(context,
                context.getResources().getString(R.string.title_dialog_waring),
                context.getResources().getString(R.string.text_dialog_waring),
                onClickListener,
                context.getResources().getString(R.string.action_continue),
                null,
                "",
                ActionConstant.DIALOG_WARNING_USER);
        dialogWaringUsers.showDialogWithMessage();
    }

    @Override
    public void showNonRewardedVideo() {

    }

    @Override
    public String getTitle() {
        return "CPALead";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_trialpay;
    }

    private void showOffers() {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // Appends subid2 and subid to the fixed locker address; with Constants.ID 7 and user id u1
        // the query ends in &subid2=7&subid=u1.
        intent.putExtra("URL", "https://cpalead.com/mobile/locker/?pub=YOUR_PUB_ID&gateid=YOUR_GATE_ID" + "&subid2=" + Constants.ID + "&subid=" + User.getId(activity.getApplicationContext()));
        activity.startActivity(intent);
    }
}
