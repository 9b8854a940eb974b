/*
 * Holds the text, button labels and listeners for an alert dialog, and builds and shows the dialog
 * on demand. It keeps the built dialog so it can later be made non-cancelable or dismissed. A
 * negative button is always present. When no negative listener is given, a default one reports a
 * cancel event tagged with sender and then closes the dialog.
 */
package ru.belvanor.wot.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import ru.garvezo.http.HttpResponse;
import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.Constants;

public class BaseDialog {
    private static final String TAG = "BaseDialog";

    private String titleDialog;
    private String message;

    private String namePositiveButton;
    private DialogInterface.OnClickListener positiveListener;

    private String nameNegativeButton;
    private DialogInterface.OnClickListener negativeListener;

    private AlertDialog alertDialog;

    private Context context;

    /**
     * Event id that the default cancel listener reports.
     */
    private int sender;

    public BaseDialog(Context context, String titleDialog, String message, DialogInterface.OnClickListener positiveListener, String namePositiveButton, DialogInterface.OnClickListener negativeListener, String nameNegativeButton, int sender) {
        this.context = context;
        this.titleDialog = titleDialog;
        this.message = message;
        this.positiveListener = positiveListener;
        this.namePositiveButton = namePositiveButton;
        this.negativeListener = negativeListener;
        this.nameNegativeButton = nameNegativeButton;
        this.sender = sender;
    }

    public void showDialogWithMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        builder.setMessage(message)
                .setTitle(titleDialog);

        // With no positive listener there is no positive button, whatever namePositiveButton
        // holds.
        if (positiveListener != null) {
            builder.setPositiveButton(namePositiveButton, positiveListener);
        }

        if (negativeListener == null) {
            // The default is stored in the field, so a later call reuses it; the cast requires the
            // context to be a BaseActivity.
            negativeListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ((BaseActivity) context).getWebHelper().setHttpResponse(HttpResponse.getEmpty()).sendEvent(sender, ActionConstant.ACTION_CANCEL, Constants.ID);
                    dialog.dismiss();
                }
            };
        }
        // A null or empty label falls back to the localized cancel string.
        if (TextUtils.isEmpty(nameNegativeButton)) {
            nameNegativeButton = context.getResources().getString(R.string.action_cancel);
        }
        builder.setNegativeButton(nameNegativeButton, negativeListener);

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Has no effect until showDialogWithMessage has created the dialog; dismiss behaves the same
     * way.
     */
    public void setCancelable(boolean flag) {
        if (alertDialog != null) {
            alertDialog.setCancelable(flag);
        }
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
