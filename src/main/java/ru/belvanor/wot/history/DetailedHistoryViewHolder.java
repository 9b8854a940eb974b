/*
 * Fills the payout detail card from extras on the intent that started the host activity, then
 * wires a repeat button for failed payouts. The constructor reads the extras and picks texts by
 * the action code. For the payment actions it calls setStatusAndComment, which sets the status
 * label, the comment and the statusCode field, before setRepeatSettings reads that code to show or
 * hide tv_repeat. A repeat tap first checks that the provider ID is in the HttpData payout list,
 * and shows PaymentDialogs.showDialogPaymentError if it is not.
 */
package ru.belvanor.wot.history;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.dialogs.PaymentDialogs;
import ru.belvanor.wot.payout_system.PayoutInfo;
import ru.belvanor.wot.utils.Constants;

public class DetailedHistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Must be a BaseActivity: the constructor reads its intent, and the payout lookup reaches
     * HttpData through it.
     */
    private Context context;
    private int providerID;
    /**
     * Written only by setStatusAndComment. It stays 0 when the status string matches no case, such
     * as "4", and setRepeatSettings has no case for 0.
     */
    private int statusCode;
    /**
     * Kept, along with extraInfo, sum, providerPrefix and providerID, so the repeat click
     * listeners can pass them to the payment dialogs long after construction.
     */
    private String enterDetails;
    private String extraInfo;
    private String sum;
    private String providerPrefix;
    private TextView tvStatusPayment;
    private TextView tvComment;

    public DetailedHistoryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        // Each view is looked up once here; only tvStatusPayment and tvComment are kept as fields,
        // because setStatusAndComment writes to them.
        TextView tvIdCashout = (TextView) itemView.findViewById(R.id.tv_id_item_history);
        TextView tvDetailsPayment = (TextView) itemView.findViewById(R.id.tv_details_item_history);
        TextView tvSumPayment = (TextView) itemView.findViewById(R.id.tv_sum_item_history);
        TextView tvExtraInfo = (TextView) itemView.findViewById(R.id.tv_extra_info);
        tvStatusPayment = (TextView) itemView.findViewById(R.id.tv_status);
        ImageView ivAttention = (ImageView) itemView.findViewById(R.id.iv_attention_info);
        tvComment = (TextView) itemView.findViewById(R.id.tv_comment);

        Intent intent = ((BaseActivity) context).getIntent();

        // Missing extras fall back to 0 for action and id. With action 0 no case below matches,
        // and only the extra info line is filled.
        int action = intent.getIntExtra("action", 0);
        int id = intent.getIntExtra("id", 0);
        sum = intent.getStringExtra("sum");
        extraInfo = intent.getStringExtra("extraInfo");
        String status = intent.getStringExtra("status");

        // TextUtils.isEmpty covers both a missing and an empty detailsOut extra, which fall back
        // to the enter_details_out text.
        if (!TextUtils.isEmpty(intent.getStringExtra("detailsOut"))) {
            enterDetails = intent.getStringExtra("detailsOut");
        } else {
            enterDetails = context.getResources().getString(R.string.enter_details_out);
        }
        providerPrefix = intent.getStringExtra("providerPrefix");
        providerID = intent.getIntExtra("providerID", 0);

        // Set for every action; ACTION_REPAYMENT replaces it below with the account number.
        tvExtraInfo.setText(String.format(context.getResources().getString(R.string.extra_format), enterDetails, extraInfo));

        switch (action) {
            // A cash-out request: balance_out_format shows the sum with a minus sign, and status
            // and comment are shown, but no repeat button is set up.
            case ActionHistoryConstants.ACTION_REQUEST_PAYMENT:
                tvIdCashout.setText(String.format(context.getString(R.string.number_payout), id, ""));
                tvDetailsPayment.setText(context.getResources().getString(R.string.application_cashout));
                tvSumPayment.setText(String.format(context.getResources().getString(R.string.balance_out_format), "-", sum));
                tvStatusPayment.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                setStatusAndComment(context, status);
                break;
            // Order matters here: setStatusAndComment sets statusCode, which setRepeatSettings
            // then reads. tvComment is not made visible for this action.
            case ActionHistoryConstants.ACTION_REQUEST_PAID:
                tvIdCashout.setText(String.format(context.getString(R.string.number_payout), id, ""));
                tvDetailsPayment.setText(context.getResources().getString(R.string.status_2));
                tvSumPayment.setText(sum);
                tvStatusPayment.setVisibility(View.VISIBLE);
                setStatusAndComment(context, status);
                setRepeatSettings(context, statusCode, itemView);
                break;
            // A refund: the sum gets a plus sign, and the extra info line shows the user's account
            // id from HttpData. The status is not shown.
            case ActionHistoryConstants.ACTION_REPAYMENT:
                tvIdCashout.setText(String.format(context.getString(R.string.number_payout), id, ""));
                tvDetailsPayment.setText(context.getResources().getString(R.string.refunds));
                tvSumPayment.setText(String.format(context.getResources().getString(R.string.balance_out_format), "+", sum));
                tvExtraInfo.setText(String.format(context.getResources().getString(R.string.akk_number_format), context.getResources().getString(R.string.akk_number_text), ((BaseActivity) context).getApplicationContext().getHttpData().getUserId()));
                break;
            // A failed payout: status, comment and attention icon are shown, and the repeat button
            // follows from statusCode. For example, status "2" makes tv_repeat visible, and a tap
            // on it opens the repeat-payment dialog.
            case ActionHistoryConstants.ACTION_ERROR_PAYMENT:
                tvIdCashout.setText(String.format(context.getString(R.string.number_payout), id, ""));
                tvDetailsPayment.setText(context.getResources().getString(R.string.error_payout));
                tvSumPayment.setText(sum);
                tvStatusPayment.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                ivAttention.setVisibility(View.VISIBLE);
                setStatusAndComment(context, status);
                setRepeatSettings(context, statusCode, itemView);
                break;
        }
    }

    /**
     * Maps the server status string to a label and, for some codes, a comment. Codes 7 to 10 wrap
     * their label in status_format, codes 6 to 9 share one comment, and code 11 fills
     * Constants.MIN_SUM_OUT into its comment. A switch on a String throws NullPointerException
     * when status is null, so a missing status extra fails here for the payment actions. Strings
     * with no case, such as "4", leave both texts and statusCode unchanged.
     */
    private void setStatusAndComment(Context context, String status) {
        switch (status) {
            case "0":
                this.tvStatusPayment.setText(context.getResources().getString(R.string.status_0));
                statusCode = 0;
                break;
            case "1":
                this.tvStatusPayment.setText(context.getResources().getString(R.string.status_1));
                statusCode = 1;
                break;
            case "2":
                this.tvStatusPayment.setText(context.getResources().getString(R.string.status_2));
                statusCode = 2;
                break;
            case "3":
                this.tvStatusPayment.setText(context.getResources().getString(R.string.status_3));
                this.tvComment.setText(context.getResources().getString(R.string.comment_status_3));
                statusCode = 3;
                break;
            case "5":
                this.tvStatusPayment.setText(context.getResources().getString(R.string.status_5));
                statusCode = 5;
                break;
            case "6":
                this.tvStatusPayment.setText(context.getResources().getString(R.string.status_6));
                this.tvComment.setText(context.getResources().getString(R.string.comment_status_6_7_8_9));
                statusCode = 6;
                break;
            case "7":
                this.tvStatusPayment.setText(String.format(context.getResources().getString(R.string.status_format), context.getResources().getString(R.string.status_7)));
                this.tvComment.setText(context.getResources().getString(R.string.comment_status_6_7_8_9));
                statusCode = 7;
                break;
            case "8":
                this.tvStatusPayment.setText(String.format(context.getResources().getString(R.string.status_format), context.getResources().getString(R.string.status_8)));
                this.tvComment.setText(context.getResources().getString(R.string.comment_status_6_7_8_9));
                statusCode = 8;
                break;
            case "9":
                this.tvStatusPayment.setText(String.format(context.getResources().getString(R.string.status_format), context.getResources().getString(R.string.status_9)));
                this.tvComment.setText(context.getResources().getString(R.string.comment_status_6_7_8_9));
                statusCode = 9;
                break;
            case "10":
                this.tvStatusPayment.setText(String.format(context.getResources().getString(R.string.status_format), context.getResources().getString(R.string.status_10)));
                this.tvComment.setText(context.getResources().getString(R.string.comment_status_10));
                statusCode = 10;
                break;
            case "11":
                this.tvStatusPayment.setText(context.getResources().getString(R.string.status_11));
                this.tvComment.setText(String.format(context.getResources().getString(R.string.comment_status_11), Constants.MIN_SUM_OUT));
                statusCode = 11;
                break;
        }
    }

    /**
     * The statusCode parameter is the field passed in. Codes 2 and 3 show tv_repeat and open the
     * repeat-payment dialog with the stored details. Codes 5 to 9 hide it. Code 10 shows it with
     * the change_and_repeat text and opens the cash-out dialog for the stored provider. Any other
     * code, such as 0, 1 or 11, leaves tv_repeat as the layout set it. Example: status "7" gives
     * statusCode 7, so the button is hidden.
     */
    private void setRepeatSettings(final Context context, int statusCode, View view) {
        TextView tvRepeat = (TextView) view.findViewById(R.id.tv_repeat);
        switch (statusCode) {
            case 2:
                tvRepeat.setVisibility(View.VISIBLE);
                tvRepeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check runs at click time, so the HttpData payout list as it is then
                        // decides, not the list at construction.
                        if (isCanOutMoney(providerID)) {
                            PaymentDialogs.showDialogRepeatPayment(context, extraInfo, sum, enterDetails, providerPrefix, providerID);
                        } else {
                            PaymentDialogs.showDialogPaymentError(context);
                        }
                    }
                });
                break;
            case 3:
                tvRepeat.setVisibility(View.VISIBLE);
                tvRepeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCanOutMoney(providerID)) {
                            PaymentDialogs.showDialogRepeatPayment(context, extraInfo, sum, enterDetails, providerPrefix, providerID);
                        } else {
                            PaymentDialogs.showDialogPaymentError(context);
                        }
                    }
                });
                break;
            case 5:
                tvRepeat.setVisibility(View.GONE);
                break;
            case 6:
                tvRepeat.setVisibility(View.GONE);
                break;
            case 7:
                tvRepeat.setVisibility(View.GONE);
                break;
            case 8:
                tvRepeat.setVisibility(View.GONE);
                break;
            case 9:
                tvRepeat.setVisibility(View.GONE);
                break;
            case 10:
                tvRepeat.setVisibility(View.VISIBLE);
                tvRepeat.setText(context.getResources().getString(R.string.change_and_repeat_text));
                tvRepeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCanOutMoney(providerID)) {
                            // The lookup is repeated here; isCanOutMoney has just found it to be
                            // non-null.
                            PaymentDialogs.showDialogOutMoney(context, getPayoutInfoObjectOnProviderID(providerID));
                        } else {
                            PaymentDialogs.showDialogPaymentError(context);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Scans the HttpData payout list in order and returns the first entry whose provider ID
     * matches, or null for an empty list or no match. Each step reads the list again from HttpData
     * through the context.
     */
    private PayoutInfo getPayoutInfoObjectOnProviderID(int providerID) {
        PayoutInfo payoutInfo = null;
        for (int i = 0; i < ((BaseActivity) context).getApplicationContext().getHttpData().getPayoutInfoArray().size(); i++) {
            if (((BaseActivity) context).getApplicationContext().getHttpData().getPayoutInfoArray().get(i).getProviderId() == providerID) {
                payoutInfo = ((BaseActivity) context).getApplicationContext().getHttpData().getPayoutInfoArray().get(i);
                break;
            }
        }
        return payoutInfo;
    }

    /**
     * True exactly when getPayoutInfoObjectOnProviderID finds an entry. A missing providerID extra
     * gives 0, which matches only a provider with ID 0.
     */
    private boolean isCanOutMoney(int providerID) {
        PayoutInfo payoutInfo = getPayoutInfoObjectOnProviderID(providerID);
        if (payoutInfo == null) {
            return false;
        } else {
            return true;
        }
    }

}
