/*
 * Builds and shows three payout dialogs on an activity context and wires their buttons to a
 * cash-out request and to dialog events. Each dialog first sends a show event through a fresh
 * HttpHelper. The two form dialogs then inflate a layout, append a thin ActionProcessLinearLayout
 * as a progress strip, and attach their listeners after show(). On OK, a dialog checks the sum
 * against the balance held in FreshCashApp's data. It then sets a callback object on the
 * activity's web helper and calls cashOut, and the callbacks lock the dialog during the request
 * and then restore or close it. The payout form also keeps the provider prefix in its details
 * field and saves the last accepted details in SharedPreferences, so the next form can restore
 * them.
 */
package ru.belvanor.wot.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessLinearLayout;

import ru.garvezo.http.HttpResponse;
import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.FreshCashApp;
import ru.belvanor.wot.R;
import ru.belvanor.wot.http.HttpHelper;
import ru.belvanor.wot.payout_system.PayoutInfo;
import ru.belvanor.wot.utils.GraphicUtils;
import ru.belvanor.wot.utils.Log;
import ru.belvanor.wot.utils.SharedPreferencesConstant;
import ru.belvanor.wot.utils.Utilit;

import static ru.belvanor.wot.utils.ActionConstant.ACTION_CANCEL;
import static ru.belvanor.wot.utils.ActionConstant.ACTION_OK;
import static ru.belvanor.wot.utils.ActionConstant.ACTION_SHOW;
import static ru.belvanor.wot.utils.ActionConstant.DIALOG_PAYOUT;
import static ru.belvanor.wot.utils.ActionConstant.DIALOG_PAYOUT_ERROR;
import static ru.belvanor.wot.utils.ActionConstant.DIALOG_RELOAD_PAYMENT;
import static ru.belvanor.wot.utils.Constants.ID;

/**
 * Has no fields: each dialog keeps its views and helper in final locals captured by its listeners,
 * and only the payout details outlive a dialog, in SharedPreferences. Every method casts context
 * to Activity or BaseActivity, so callers must pass such an activity.
 */
public class PaymentDialogs {

    /**
     * Shows a read-only confirmation for repeating a payout with fixed details and sum. detailsOut
     * labels the details row, prefix is displayed before detailsSyst but is not sent, and sysId
     * picks the payout system passed to cashOut. The sum must be a whole-number string, since OK
     * parses it with Integer.parseInt.
     */
    public static void showDialogRepeatPayment(Context context, String detailsSyst, String sum,
                                               String detailsOut, String prefix, int sysId) {

        // Final copy of sum for the OK listener, whose own int sum shadows the parameter name.
        final String sumTemp = sum;
        // One helper sends all of this dialog's events with HttpResponse.getEmpty() as the
        // handler: show here, and cancel or OK from the listeners.
        final HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.setHttpResponse(HttpResponse.getEmpty())
                .sendEvent(DIALOG_RELOAD_PAYMENT, ACTION_SHOW, ID);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        // With a null root, the true attach flag has no effect, so the inflated root comes back
        // unattached and ready for setView.
        LinearLayout view = (LinearLayout) ((BaseActivity) context).getLayoutInflater()
                .inflate(R.layout.dialog_reload_payment, null, true);
        //add indicator loading to linear layout
        final ActionProcessLinearLayout processLinearLayout = new ActionProcessLinearLayout(context);
        // The height of 10 is in pixels, because LayoutParams takes raw pixel sizes. The strip
        // spans the full width and sits below the inflated content because addView appends it
        // last.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                10);
        processLinearLayout.setLayoutParams(params);
        view.addView(processLinearLayout);
        builder.setView(view);
        builder.setTitle(context.getResources().getText(R.string.confirm_reload_payment));
        //Linear layout components
        TextView tvDetailsPayment = (TextView) view.findViewById(R.id.tv_details_payment);
        TextView tvSumOut = (TextView) view.findViewById(R.id.tv_sum_payment);
        TextView tvDetailsLabel = (TextView) view.findViewById(R.id.tv_details_label);
        TextView tvSumLabel = (TextView) view.findViewById(R.id.tv_sum_label);
        final Button btnOk = (Button) view.findViewById(R.id.btn_reload_payment_ok);
        final Button btnCancel = (Button) view.findViewById(R.id.btn_reload_payment_cancel);

        // The details row shows prefix in front of detailsSyst, while cashOut later receives
        // detailsSyst alone.
        tvDetailsLabel.setText(detailsOut + ":");
        tvSumLabel.setText(context.getResources().getString(R.string.enter_sum) + ":");
        tvDetailsPayment.setText(prefix + detailsSyst);
        tvSumOut.setText(sum + " " + context.getString(R.string.currency_in_history));

        // The dialog is shown before the buttons are wired. The listeners capture it to dismiss it
        // and to toggle whether it can be cancelled.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Cancel only reports the cancel event and closes the dialog. onStart disables it while a
        // request runs, so it cannot close the dialog mid-request.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpHelper.setHttpResponse(HttpResponse.getEmpty())
                        .sendEvent(DIALOG_RELOAD_PAYMENT, ACTION_CANCEL, ID);

                dialog.dismiss();
            }
        });
        // The balance is parsed once, when the dialog opens, so OK compares against this snapshot
        // rather than against the balance at click time.
        final float balance = Float.parseFloat(((FreshCashApp) context.getApplicationContext())
                .getHttpData().getBalance());
        // Only an upper bound is checked here. With sumTemp "150" and a balance of 100.0, the
        // click shows a shortage toast and sends nothing; "80" starts cashOut(80, sysId,
        // detailsSyst). A value such as "80.5" fails Integer.parseInt, so the request is not sent.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int sum = Integer.parseInt(sumTemp);
                    if (sum <= balance) {
                        //Send request
                        ((BaseActivity) context).getWebHelper().setHttpResponse(new HttpResponse() {
                            @Override
                            public void onStart() {
                                // The OK event is sent only when a request actually starts, so
                                // clicks rejected for shortage or a parse failure record no OK
                                // event.
                                try {
                                    httpHelper.setHttpResponse(HttpResponse.getEmpty())
                                            .sendEvent(DIALOG_RELOAD_PAYMENT, ACTION_OK, ID);
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            btnOk.setEnabled(false);
                                            btnOk.setText(context.getString(R.string.loading));
                                            dialog.setCancelable(false);
                                            btnCancel.setEnabled(false);
                                            processLinearLayout.setProgress(50);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // A failure unlocks the dialog so the user can retry or cancel:
                            // progress returns to 0, and the OK text switches to the error colour.
                            @Override
                            public void onError(String title) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        btnOk.setEnabled(true);
                                        btnCancel.setEnabled(true);
                                        dialog.setCancelable(true);
                                        processLinearLayout.setProgress(0);
                                        btnOk.setTextColor(ContextCompat.getColor(context, R.color.errorColor));
                                        ((BaseActivity) context).showToast(R.string.error_try_again);

                                        // Because the Handler is created inside the runnable, it
                                        // binds to the main looper. The 0 ms post shows status_3
                                        // at once. At 2200 ms the label returns to action_out in
                                        // the accent colour, ready for another try.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                btnOk.setText(context.getString(R.string.status_3));
                                            }
                                        }, 0);

                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                btnOk.setText(context.getString(R.string.action_out));
                                                btnOk.setTextColor(ContextCompat.getColor(context, R.color.accent));
                                            }
                                        }, 2200);
                                    }
                                });
                            }

                            // onSuccess does not re-enable the buttons disabled in onStart, so the
                            // dialog can now close only by its timed dismiss or by the back key,
                            // which setCancelable(true) allows again.
                            @Override
                            public void onSuccess(String message) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        dialog.setCancelable(true);

                                        Log.d("endless utilit from dialog sucsess", "");
                                        // Timeline: at 1500 ms the strip fills to 100 and the
                                        // button reads success. At 3000 ms the dialog closes and a
                                        // toast confirms the request. Both runnables run even if
                                        // the dialog was closed earlier.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                processLinearLayout.setProgress(100);
                                                btnOk.setText(context.getResources().getString(R.string.success));
                                            }
                                        }, 1500);
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                dialog.dismiss();
                                                ((BaseActivity) context).showToast(R.string.request_accepted);
                                            }
                                        }, 3000);
                                    }
                                });
                            }

                            // Same recovery as onError, but the toast reports no connection
                            // instead of a retry prompt.
                            @Override
                            public void onConnectionError(String message, final String url) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnOk.setEnabled(true);
                                        dialog.setCancelable(true);
                                        btnCancel.setEnabled(true);
                                        processLinearLayout.setProgress(0);
                                        btnOk.setTextColor(ContextCompat.getColor(context, R.color.errorColor));
                                        ((BaseActivity) context).showToast(R.string.no_connect_message);

                                        // Same label sequence as in onError: status_3 at once,
                                        // then action_out and the accent colour after 2200 ms.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                btnOk.setText(context.getString(R.string.status_3));
                                            }
                                        }, 0);

                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                btnOk.setText(context.getString(R.string.action_out));
                                                btnOk.setTextColor(ContextCompat.getColor(context, R.color.accent));
                                            }
                                        }, 2200);
                                    }
                                });
                            }
                        }).cashOut(sum, sysId, detailsSyst);


                    } else {
                        ((BaseActivity) context).showToast("Недостаточно средств");
                    }
                } catch (NumberFormatException nfe) {
                    // For the user, a parse failure simply ends the click with no toast; only a
                    // line goes to standard output.
                    System.out.println("Could not parse " + nfe);
                }
            }

        });

    }

    /**
     * Shows the editable payout form for the payout system described by payoutInfo, with details,
     * sum, hints and a live conversion into that system's currency. On OK, the details lose a
     * leading provider prefix, are validated against the input type and saved. Then the sum is
     * checked against the minimum and the current balance before cashOut is called with the
     * provider id.
     */
    public static void showDialogOutMoney(Context context, PayoutInfo payoutInfo) {
        final HttpHelper httpHelper = new HttpHelper(context);

        httpHelper.setHttpResponse(HttpResponse.getEmpty())
                .sendEvent(DIALOG_PAYOUT, ACTION_SHOW, ID);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_out_money, null, true);
        // The same file and the DETAILS_PAYMENT key are used by saveDetails.
        final SharedPreferences settings = context.getSharedPreferences(
                SharedPreferencesConstant.NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // The same 10-pixel, full-width progress strip as in the repeat dialog, appended under the
        // form.
        final ActionProcessLinearLayout processLinearLayout = new ActionProcessLinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                10);
        processLinearLayout.setLayoutParams(params);
        view.addView(processLinearLayout);
        builder.setView(view);
        builder.setTitle(context.getResources().getText(R.string.title_dialog_payout));
        ImageView ivPaymentSystemOut = (ImageView) view.findViewById(R.id.iv_payment_system);
        // The logo is shown only when one is provided and the package name does not contain
        // "belvanor"; otherwise the ImageView keeps its layout visibility.
        if (!TextUtils.isEmpty(payoutInfo.getLogoWhite()) && !context.getPackageName().contains("belvanor")) {
            ivPaymentSystemOut.setVisibility(View.VISIBLE);
            GraphicUtils.setBackgroundView(ivPaymentSystemOut,
                    ContextCompat.getDrawable(context, R.drawable.background_circle_accent));
            Drawable drawable = GraphicUtils.recognitionImage(context, payoutInfo.getLogoWhite());
            ivPaymentSystemOut.setImageDrawable(drawable);
        }
        final EditText etDetailsOut = (EditText) view.findViewById(R.id.etDetailsOut);
        // The same getInputType value is passed to Utilit.isDataValid on OK, so the keyboard type
        // and the validation rule come from one source.
        etDetailsOut.setInputType(payoutInfo.getInputType());
        etDetailsOut.setHint(payoutInfo.getDetailsOut());
        // Keeps the provider prefix present in the details field after every edit.
        etDetailsOut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The test is contains, not startsWith, so the prefix may appear anywhere. If it
                // is missing, the field is reset to the prefix with the cursor at its end, and s
                // is appended. Both setText and append re-enter this method, and the recursion
                // stops once the text holds the prefix.
                if (!s.toString().contains(payoutInfo.getProviderPrefix())) {
                    etDetailsOut.setText(payoutInfo.getProviderPrefix());
                    Selection.setSelection(etDetailsOut.getText(), etDetailsOut.getText().length());
                    etDetailsOut.append(s);
                }

            }
        });
        final EditText etSumOut = (EditText) view.findViewById(R.id.etSumOut);
        final Button btnCashout = (Button) view.findViewById(R.id.btnDialogOutOK);
        final Button btnCancelPayment = (Button) view.findViewById(R.id.btnDialogOutCancel);

        final TextView tvCountCurrency = (TextView) view.findViewById(R.id.tv_count_currency);
        // The first conversion comes from Utilit.getCountCurrencyApp and the system's rate. After
        // that, the sum watcher recomputes it from the typed sum.
        double courseOutMoney = payoutInfo.getCourseSystem();
        final int countCurrency =
                Utilit.getCountCurrencyApp(context, courseOutMoney);
        tvCountCurrency.setText(String.format(context.getString(R.string.count_final_currency_format),
                countCurrency, payoutInfo.getCurrency()));

        final TextView hintForDetails = (TextView) view.findViewById(R.id.tv_hint_details);
        // The details hint combines the kind of details with a sample built from the provider
        // prefix plus the hint text.
        hintForDetails.setText(String.format(context.getResources().getString(R.string.hint_for_details),
                payoutInfo.getDetailsOut(), payoutInfo.getProviderPrefix() + payoutInfo.getHint()));

        final TextView hintForSum = (TextView) view.findViewById(R.id.tv_hint_sum);
        // The sum hint shows the minimal payout sum in the app's currency.
        hintForSum.setText(String.format(context.getResources().getString(R.string.hint_for_sum),
                payoutInfo.getMinimalSumOut(),
                context.getResources().getString(R.string.currency_in_history)));

        // Saved details were stored without the prefix, because it is stripped before saveDetails.
        // This setText therefore runs the watcher above, which rebuilds the field so that it
        // starts with the prefix.
        if (settings.contains(SharedPreferencesConstant.DETAILS_PAYMENT)) {
            etDetailsOut.setText(settings.getString(SharedPreferencesConstant.DETAILS_PAYMENT, ""));
        }

        // A max length of 0 leaves the field with no length filter. Any other value becomes a
        // LengthFilter that counts the whole field text, prefix included.
        if (payoutInfo.getMaxLength() != 0) {
            etDetailsOut.setFilters(new InputFilter[]{new InputFilter.LengthFilter(payoutInfo.getMaxLength())});
        }

        // The sum field is prefilled with the balance text. OK parses this field with
        // Integer.parseInt, so only whole-number text gets past the click.
        etSumOut.setText(((FreshCashApp) context.getApplicationContext()).getHttpData().getBalance());

        // Recomputes the converted amount on every edit, using Utilit.getCountCurrency with the
        // system's rate.
        etSumOut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty sum, or one that is no number (such as a lone "."), leaves the last
                // shown conversion unchanged. Any other text is parsed as a float, and the
                // fractional part is kept here even though the payout itself needs a whole number.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        float count = Float.parseFloat(s.toString());
                        double course = payoutInfo.getCourseSystem();
                        int newCountCurrency = Utilit.getCountCurrency(course, count);
                        tvCountCurrency.setText(String.format(context.getString(R.string.count_final_currency_format),
                                newCountCurrency, payoutInfo.getCurrency()));
                    } catch (NumberFormatException nfe) {
                    }
                }
            }
        });


        // Shown before the buttons are wired, as in the repeat dialog.
        final AlertDialog dialog = builder.create();
        dialog.show();

        btnCancelPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpHelper.setHttpResponse(HttpResponse.getEmpty())
                        .sendEvent(DIALOG_PAYOUT, ACTION_CANCEL, ID);
                dialog.dismiss();
            }
        });
        // The checks run in this order. First, both fields must be non-empty, or nothing visible
        // happens. Next, the prefix is stripped and the details must be valid, or an error toast
        // appears. Then the details are saved, the sum is parsed as an int, and it must reach the
        // minimum and stay within the balance. For example, with a minimum of 100 and a balance of
        // "250": 50 gets the minimum toast, 300 gets not_enough_money, and 200 starts cashOut(200,
        // providerId, details).
        btnCashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(etDetailsOut.getText())
                        && !TextUtils.isEmpty(etSumOut.getText())) {
                    String details = etDetailsOut.getText().toString();
                    // Only a leading prefix is removed. The stripped text is what gets validated,
                    // saved and sent.
                    if (details.startsWith(payoutInfo.getProviderPrefix())) {
                        details = details.substring(payoutInfo.getProviderPrefix().length());
                    }
                    if (Utilit.isDataValid(details, payoutInfo.getInputType())) {
                        // Details are saved as soon as they pass validation, before the sum
                        // checks. They persist even if the sum is then rejected or the request
                        // fails.
                        saveDetails(details, settings);
                        // Unlike the repeat dialog, the balance is read at click time, so the
                        // check uses the value current in FreshCashApp's data.
                        final float balance = Float.parseFloat(((FreshCashApp) context.getApplicationContext())
                                .getHttpData().getBalance());
                        try {
                            int sum = Integer.parseInt(etSumOut.getText().toString());
                            if (sum >= payoutInfo.getMinimalSumOut()) {
                                if (sum <= balance) {
                                    ((BaseActivity) context).getWebHelper().setHttpResponse(new HttpResponse() {
                                        @Override
                                        public void onStart() {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                public void run() {
                                                    btnCashout.setText(context.getString(R.string.loading));
                                                    btnCashout.setEnabled(false);
                                                    etDetailsOut.setEnabled(false);
                                                    etSumOut.setEnabled(false);
                                                    btnCancelPayment.setEnabled(false);
                                                    processLinearLayout.setProgress(50);
                                                    dialog.setCancelable(false);
                                                }
                                            });

                                            httpHelper.setHttpResponse(HttpResponse.getEmpty())
                                                    .sendEvent(DIALOG_PAYOUT, ACTION_OK, ID);
                                        }

                                        @Override
                                        public void onError(String error) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                public void run() {
                                                    processLinearLayout.setProgress(0);
                                                    btnCashout.setTextColor(ContextCompat.getColor(context, R.color.errorColor));
                                                    btnCashout.setEnabled(true);
                                                    etDetailsOut.setEnabled(true);
                                                    etSumOut.setEnabled(true);
                                                    dialog.setCancelable(true);
                                                    btnCancelPayment.setEnabled(true);

                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        public void run() {
                                                            btnCashout.setText(context.getString(R.string.error));
                                                        }
                                                    }, 0);

                                                    handler.postDelayed(new Runnable() {
                                                        public void run() {
                                                            btnCashout.setText(context.getString(R.string.action_out));
                                                            btnCashout.setTextColor(ContextCompat.getColor(context, R.color.accent));
                                                        }
                                                    }, 2200);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSuccess(String message) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                public void run() {
                                                    dialog.setCancelable(true);

                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        public void run() {
                                                            processLinearLayout.setProgress(100);
                                                            btnCashout.setText(context.getString(R.string.success));
                                                        }
                                                    }, 1500);

                                                    handler.postDelayed(new Runnable() {
                                                        public void run() {
                                                            dialog.dismiss();
                                                            ((BaseActivity) context).showToast(R.string.request_accepted);
                                                        }
                                                    }, 3000);

                                                }
                                            });
                                        }

                                        @Override
                                        public void onConnectionError(String error, final String details) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.setCancelable(true);
                                                    ((BaseActivity) context).showToast(R.string.no_connect_message);
                                                    processLinearLayout.setProgress(0);
                                                    btnCashout.setTextColor(ContextCompat.getColor(context, R.color.errorColor));
                                                    btnCashout.setEnabled(true);
                                                    etDetailsOut.setEnabled(true);
                                                    etSumOut.setEnabled(true);
                                                    btnCancelPayment.setEnabled(true);

                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        public void run() {
                                                            btnCashout.setText(context.getString(R.string.error));
                                                        }
                                                    }, 0);

                                                    handler.postDelayed(new Runnable() {
                                                        public void run() {
                                                            btnCashout.setText(context.getString(R.string.action_out));
                                                            btnCashout.setTextColor(ContextCompat.getColor(context, R.color.accent));
                                                        }
                                                    }, 2200);
                                                }
                                            });
                                        }
                                    }).cashOut(sum, payoutInfo.getProviderId(), details);


                                } else {
                                    ((BaseActivity) context).showToast(R.string.not_enough_money);
                                }
                            } else {
                                ((BaseActivity) context).showToast(
                                        context.getResources().getString(R.string.min_sum_out) +
                                                payoutInfo.getMinimalSumOut() + " " + context.getResources()
                                                .getString(R.string.currency_in_history));
                            }
                        } catch (NumberFormatException nfe) {
                            // As in the repeat dialog, a sum that is not a whole number, such as
                            // "120.5", only prints a line and leaves the form unchanged.
                            System.out.println("Could not parse " + nfe);
                        }
                    } else {

                        ((BaseActivity) context).showToast(R.string.error_email);
                    }

                }


            }
        });
    }

    /**
     * Opens the payout form for the first payout system in the app's loaded data.
     */
    public static void showDialogOutMoney(Context context) {
        PayoutInfo payoutInfo =
                ((FreshCashApp) context.getApplicationContext())
                        .getHttpData().getPayoutInfoArray().get(0);
        showDialogOutMoney(context, payoutInfo);
    }

    /**
     * The remove and the put go through a single editor, and the put wins, so DETAILS_PAYMENT ends
     * up holding detailsSyst. apply updates the in-memory values at once and writes to disk in the
     * background.
     */
    private static void saveDetails(String detailsSyst, SharedPreferences settings) {

        SharedPreferences.Editor editor = settings.edit();
        if (settings.contains(SharedPreferencesConstant.DETAILS_PAYMENT)) {
            editor.remove(SharedPreferencesConstant.DETAILS_PAYMENT);
        }
        editor.putString(SharedPreferencesConstant.DETAILS_PAYMENT, detailsSyst);
        editor.apply();
    }

    //Dialog if cashout error
    public static void showDialogPaymentError(Context context) {
        // A plain message dialog with no progress strip and no request. The show event goes out
        // before the dialog is built. Its one button, labelled with the action_cancel text, sends
        // the ACTION_OK event and closes the dialog.
        final HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.setHttpResponse(HttpResponse.getEmpty())
                .sendEvent(DIALOG_PAYOUT_ERROR, ACTION_SHOW, ID);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        builder.setMessage(context.getResources().getString(R.string.text_dialog_payout_error))
                .setTitle(context.getResources().getText(R.string.title_dialog_payout_error)).setPositiveButton(context.getResources().getText(R.string.action_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                httpHelper.setHttpResponse(HttpResponse.getEmpty())
                        .sendEvent(DIALOG_PAYOUT_ERROR, ACTION_OK, ID);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
