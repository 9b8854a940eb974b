/*
 * Routes a partner request to a separate installed app named by PACKAGE rather than to an SDK in
 * this app: both show methods call showContentForPlacement, passing Video for limited content and
 * OfferWall for common content. If PACKAGE is installed, it receives an intent with the user id
 * and the placement name; if it is missing or cannot take the intent, an instruction dialog offers
 * to open LINK_PLAY_MARKET. In every case the partners dialog is dismissed 2000 ms later through a
 * Handler.
 */
package ru.belvanor.wot.partners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import ru.garvezo.utils.Utilits;
import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.dialogs.BaseDialog;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.User;

public class AnekdotBoxTapjoy extends PartnerBase {
    private static final String TAG = "AnekdotBoxTapjoy";
    private static final String PACKAGE = "ru.anekdotbox";
    private static final String OFFERWALL_TJ_PLACEMENT_NAME = "OfferWall";
    private static final String VIDEO_TJ_PLACEMENT_NAME = "Video";
    private static final String LINK_PLAY_MARKET = "https://play.google.com/store/apps/details?id=" + PACKAGE;
    /**
     * Same object as activity, kept as a Context for building the dialog and starting the store
     * intent.
     */
    private Context context;

    public AnekdotBoxTapjoy(BaseActivity activity) {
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
        showContentForPlacement(VIDEO_TJ_PLACEMENT_NAME);
    }

    @Override
    public void showCommonContent() {
        showContentForPlacement(OFFERWALL_TJ_PLACEMENT_NAME);
    }

    private void showContentForPlacement(String namePlacement) {

        if (isPackageInstalled(PACKAGE, activity)) {
            Intent launchIntent = new Intent();
            launchIntent.setPackage(PACKAGE);
            // PACKAGE must handle this custom action. With the package set, startActivity throws
            // ActivityNotFoundException if no activity there matches; such a version of PACKAGE
            // gets the install dialog, as a missing one does.
            launchIntent.setAction("vera.catalogsms.gobabygo");
            // The receiving app gets the user id and the placement name, Video or OfferWall, under
            // these two keys.
            launchIntent.putExtra("userId", User.getId(activity.getApplicationContext()));
            launchIntent.putExtra("namePlacement", namePlacement);
            try {
                activity.startActivity(launchIntent);
            } catch (ActivityNotFoundException e) {
                showDialogInstruction();
            }
        } else {
            showDialogInstruction();
        }
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the UI thread; the dismissal is scheduled on both the launch and
        // the dialog path.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.dismissPartnersDialog();
            }
        }, 2000);
    }

    /**
     * Returns true exactly when getPackageInfo finds the package; the GET_ACTIVITIES detail it
     * fetches is not read.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether NameNotFoundException is thrown matters here.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private void showDialogInstruction() {

        // The download button opens LINK_PLAY_MARKET with ACTION_VIEW, then closes the dialog.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(LINK_PLAY_MARKET);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                dialog.dismiss();
            }
        };

        // The app_name string fills the format placeholder of the instruction text.
        String textMessage = String.format(context.getResources().getString(R.string.text_dialog_instruction_anekdotbox), context.getResources().getString(R.string.app_name));

        // Only the first button gets a listener and a label; the second slot is null with an empty
        // label.
        BaseDialog dialogInstructionAnekdotBox = new BaseDialog(context,
                context.getResources().getString(R.string.title_dialog_instruction_anekdotbox),
                textMessage,
                onClickListener,
                context.getResources().getString(R.string.action_download),
                null,
                "",
                ActionConstant.DIALOG_WARNING_USER);
        dialogInstructionAnekdotBox.showDialogWithMessage();
    }

    @Override
    public void showNonRewardedVideo() {

    }

    @Override
    public String getTitle() {
        // Debuggable builds get a longer, prefixed title; other builds show the plain name.
        return Utilits.isDebuggable(activity) ? "ABOX - TapJoy" : "TapJoy";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_tapjoy;
    }
}
