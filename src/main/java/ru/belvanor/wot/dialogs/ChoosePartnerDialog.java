/*
 * Shows a dialog that lists partners from the given map in a vertical RecyclerView, plus a cancel
 * button that reports a cancel event for the partners dialog. The map goes unchanged to
 * PartnersRecyclerViewAdapter, which builds the rows. show stores the built dialog so dismiss can
 * close it later.
 */
package ru.belvanor.wot.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import java.util.HashMap;

import ru.garvezo.http.HttpResponse;
import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.partners.PartnerBase;
import ru.belvanor.wot.partners.PartnersRecyclerViewAdapter;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.Constants;

public class ChoosePartnerDialog {
    private static final String TAG = "ChoosePartnerDialog";

    private Activity context;

    private AlertDialog dialog;

    private HashMap<Integer, PartnerBase> listPartners;

    public ChoosePartnerDialog(Activity context, HashMap<Integer, PartnerBase> listPartners) {
        this.context = context;
        this.listPartners = listPartners;
    }

    public void show() {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.AlertDialog);

        // Inflated with no parent, because the builder places the view into the dialog itself.
        final LinearLayout llDialog = (LinearLayout) context.getLayoutInflater().inflate(R.layout.dialog_choose_partner, null);

        builderSingle.setView(llDialog);

        builderSingle.setTitle(context.getString(R.string.select_partner));

        // Casting the activity to BaseActivity assumes the caller passed one.
        builderSingle.setNegativeButton(context.getResources().getText(R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity) context).getWebHelper().setHttpResponse(HttpResponse.getEmpty()).sendEvent(ActionConstant.DIALOG_PARTNERS, ActionConstant.ACTION_CANCEL, Constants.ID);
                // Here dialog is the clicked DialogInterface parameter, which hides the field of
                // the same name.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        RecyclerView rvPartners = (RecyclerView) llDialog.findViewById(R.id.rv_partners);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        rvPartners.setLayoutManager(linearLayoutManager);

        PartnersRecyclerViewAdapter rvAdapter = new PartnersRecyclerViewAdapter(context, listPartners);

        rvPartners.setAdapter(rvAdapter);

        dialog = builderSingle.create();
        // Showing a window over a finishing activity can fail, so the dialog is created but not
        // shown; dismiss still works on it.
        if (!context.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing until show has built the dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
