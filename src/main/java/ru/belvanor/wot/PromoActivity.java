/*
 * Shows a list of promo actions and runs the dialog for entering a promo code. onCreate fills a
 * RecyclerView with PromoRecyclerViewAdapter and gives it a PromoClick listener, whose three
 * callbacks either open the entry dialog or start one of two FlavorUtils share flows.
 * showDialogAddPromo builds the dialog, logs show, cancel and send events through the web helper,
 * and submits the code with sendPromo. The response callbacks lock the dialog while the request
 * runs and restore it on failure. On success they clear a flag in the app's shared HTTP data and
 * move on to ShowHistoryActivity.
 */
package ru.belvanor.wot;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dd.processbutton.iml.ActionProcessLinearLayout;

import ru.garvezo.http.HttpResponse;
import ru.belvanor.wot.dialogs.BaseDialog;
import ru.belvanor.wot.history.ShowHistoryActivity;
import ru.belvanor.wot.promo.PromoClick;
import ru.belvanor.wot.promo.PromoRecyclerViewAdapter;
import ru.belvanor.wot.utils.ActionConstant;
import ru.belvanor.wot.utils.Constants;
import ru.belvanor.wot.utils.FlavorUtils;

public class PromoActivity extends BaseActivity {

    /**
     * Holds this activity once onCreate has run; the anonymous listeners, dialogs and Handler
     * callbacks below read it, so nothing that uses it may run before onCreate assigns it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        context = this;

        parentActivityClass = MainActivity.class;

        View layout = initView(R.layout.activity_recycler_view);
        RecyclerView rvPromo = (RecyclerView) layout.findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter content changes never resize the list view itself, so it
        // can skip a full relayout on item updates.
        rvPromo.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvPromo.setLayoutManager(linearLayoutManager);

        // Callbacks the adapter fires for its rows: adding a promo goes through the active-promo
        // check, and the two share actions go straight to FlavorUtils with this activity as
        // context.
        PromoClick clickListener = new PromoClick() {
            @Override
            public void OnAddPromo(View view) {
                // If promo codes can't be entered yet, show an informational message instead
                boolean isActivePromo = ((FreshCashApp)context.getApplicationContext()).getHttpData().isActivePromo();
                if(isActivePromo) {
                    showDialogAddPromo();
                }else{
                    String message = context.getResources().getString(R.string.promo_attention_earn);
                    // Fills the warning text's format placeholders with the promo value from the
                    // shared HTTP data and the currency label, in that order.
                    message = String.format(message, ((FreshCashApp)context.getApplicationContext()).getHttpData().getPromoValue(), context.getResources().getString(R.string.currency_in_history));
                    BaseDialog baseDialog = new BaseDialog(context, context.getResources()
                            .getString(R.string.title_dialog_waring), message, null, "", null, "", ActionConstant.DIALOG_ERROR_PROMO);
                    baseDialog.showDialogWithMessage();
                }
            }

            @Override
            public void OnShareFriends(View view) {
                FlavorUtils.getPromoShareListener(context);
            }

            @Override
            public void OnShareLink(View view) {
                FlavorUtils.getReferrerLinkShareListener(context);
            }
        };

        PromoRecyclerViewAdapter adapter = new PromoRecyclerViewAdapter(context, clickListener);
        rvPromo.setAdapter(adapter);
    }

    /**
     * Builds and shows the promo entry dialog and wires its buttons; in this file it is reached
     * from OnAddPromo only when the shared HTTP data reports promos as active.
     */
    public void showDialogAddPromo() {
        // Each analytics event is sent with an empty HttpResponse set first, so its reply is
        // ignored; here it records that the dialog was shown.
        getWebHelper().setHttpResponse(HttpResponse.getEmpty()).sendEvent(ActionConstant.PROMO_DIALOG, ActionConstant.ACTION_SHOW, Constants.ID);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_add_promo, null, true);

        final ActionProcessLinearLayout processLinearLayout = new ActionProcessLinearLayout(context);
        // Full-width strip 10 pixels tall, added after the inflated layout's own children, so the
        // progress bar sits at the bottom of the dialog.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
        processLinearLayout.setLayoutParams(params);
        view.addView(processLinearLayout);

        builder.setView(view);
        builder.setTitle(getResources().getText(R.string.title_dialog_promo));
        final EditText etAddPromo = (EditText) view.findViewById(R.id.etAddPromo);
        final Button btnSendPromo = (Button) view.findViewById(R.id.btnDialogPromoOK);
        final Button btnCancel = (Button) view.findViewById(R.id.btnDialogPromoCancel);
        final AlertDialog dialog = builder.create();
        dialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the cancel event before closing, so the event goes out even though the
                // dialog is then gone.
                getWebHelper().setHttpResponse(HttpResponse.getEmpty()).sendEvent(ActionConstant.PROMO_DIALOG, ActionConstant.ACTION_CANCEL, Constants.ID);
                dialog.dismiss();
            }
        });

        btnSendPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field does nothing and leaves the dialog open; text made only of spaces
                // is not empty and is still sent.
                if (!TextUtils.isEmpty(etAddPromo.getText())) {
                    String promocode = etAddPromo.getText().toString();
                    try {
                        // Every callback below changes views through runOnUiThread, so they run on
                        // the UI thread whichever thread the response arrives on.
                        getWebHelper().setHttpResponse(new HttpResponse() {
                            @Override
                            public void onStart() {
                                // When the request starts, the send event is logged and every
                                // input is locked: the button shows the loading text, the bar goes
                                // to 50, and the dialog can no longer be cancelled, so it can't be
                                // closed mid-request.
                                getWebHelper().setHttpResponse(HttpResponse.getEmpty()).sendEvent(ActionConstant.PROMO_DIALOG, ActionConstant.ACTION_SEND, Constants.ID);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnSendPromo.setText(getString(R.string.loading));
                                        btnSendPromo.setEnabled(false);
                                        etAddPromo.setEnabled(false);
                                        btnCancel.setEnabled(false);
                                        processLinearLayout.setProgress(50);
                                        dialog.setCancelable(false);
                                    }
                                });
                            }

                            @Override
                            public void onError(String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On a server error the bar resets to 0 and the button
                                        // shows the error text in the error colour, then all
                                        // controls and cancelling are enabled again so the user
                                        // can retry.
                                        processLinearLayout.setProgress(0);
                                        btnSendPromo.setText(getString(R.string.error));
                                        btnSendPromo.setTextColor(ContextCompat.getColor(context, R.color.errorColor));
                                        btnSendPromo.setEnabled(true);
                                        etAddPromo.setEnabled(true);
                                        btnCancel.setEnabled(true);
                                        dialog.setCancelable(true);
                                        // Created inside the UI-thread Runnable, so it posts to
                                        // the main thread; after 2000 ms it puts the button label
                                        // and accent colour back.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                btnSendPromo.setText(getString(R.string.action_add));
                                                btnSendPromo.setTextColor(ContextCompat.getColor(context, R.color.accent));
                                            }
                                        }, 2000);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String response) {
                                // On success the app-wide promo flag is cleared through
                                // setPromoCan(false) and cancelling is allowed again, while the
                                // button and field stay disabled from onStart.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((FreshCashApp)context.getApplicationContext()).getHttpData().setPromoCan(false);
                                        dialog.setCancelable(true);
                                        Handler handler = new Handler();
                                        // Both delays count from the same moment: the bar reaches
                                        // 100 with the success text at 1500 ms, and the dialog
                                        // closes at 3000 ms, so the success state is visible for
                                        // 1.5 seconds.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                processLinearLayout.setProgress(100);
                                                btnSendPromo.setText(getString(R.string.success));
                                            }
                                        }, 1500);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Closes the dialog, shows the confirmation toast,
                                                // then opens the history screen and finishes this
                                                // activity.
                                                dialog.dismiss();
                                                showToast(R.string.answer_promo);
                                                startActivityAndFinish(ShowHistoryActivity.class);
                                            }
                                        }, 3000);
                                    }
                                });
                            }

                            @Override
                            public void onConnectionError(String error, String url) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Handled like a server error, with a no-connection toast
                                        // added; cancelling is restored first, and the label goes
                                        // back to the add text after 2000 ms.
                                        dialog.setCancelable(true);
                                        showToast(R.string.no_connect_message);
                                        processLinearLayout.setProgress(0);
                                        btnSendPromo.setText(getString(R.string.error));
                                        btnSendPromo.setTextColor(ContextCompat.getColor(context, R.color.errorColor));
                                        btnSendPromo.setEnabled(true);
                                        etAddPromo.setEnabled(true);
                                        btnCancel.setEnabled(true);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                btnSendPromo.setText(getString(R.string.action_add));
                                                btnSendPromo.setTextColor(ContextCompat.getColor(context, R.color.accent));
                                            }
                                        }, 2000);
                                    }
                                });
                            }
                        }).sendPromo(promocode);
                    } catch (NumberFormatException nfe) {
                        System.out.println("Could not parse " + nfe);
                    }
                }
            }
        });
    }
}
