/*
 * Binds the shared list of HistoryInfo rows to a RecyclerView using two row layouts: date headers
 * and payment entries. getItemViewType returns the position, so onCreateViewHolder can look up the
 * item at that index and inflate the layout its getType names. onBindViewHolder first switches on
 * that layout, then on the item's action, and fills the payment row through FlavorUtils helpers
 * with a title, details text, signed sum and icon. Only request-paid, request-payment and
 * error-payment rows get a click listener; it sends the item's fields to ShowMoreInfoActivity. The
 * activity owns the list, appends pages to it and calls notifyDataSetChanged.
 */
package ru.belvanor.wot.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.belvanor.wot.R;
import ru.belvanor.wot.utils.FlavorUtils;
import ru.belvanor.wot.utils.Log;

/**
 * {@link RecyclerView.Adapter} for ShowHistoryActivity.
 */
public class HistoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list instance the activity fills and clears; the adapter only reads from it.
     */
    private ArrayList<HistoryInfo> infos;
    /**
     * Used for resources, string formats and icons, and as the context that starts the details
     * screen.
     */
    private Activity context;

    public HistoryRecyclerViewAdapter(Activity context, ArrayList<HistoryInfo> items) {
        this.context = context;
        this.infos = items;
    }

    /**
     * viewType is the item index here, so infos.get(viewType) reads that item and switches on its
     * layout id. setType only stores the date or payment layout, so every HistoryInfo matches one
     * of the two cases.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("endless", "onCreateViewHolder viewType="+viewType);
        // Row types follow the item's layout id from HistoryInfo.getType rather than a separate
        // enum.
        switch (infos.get(viewType).getType()) {
            case R.layout.item_lv_history_date:
                return new DateHistoryVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_lv_history_date, parent, false));
            case R.layout.item_lv_history_payment:
                return new PaymentHistoryVH(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_lv_history_payment, parent, false));
        }
        return null;
    }

    // Each position gets its own view type, so the view type is the item index
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Binding dispatches twice: first on the row layout, then, for payment rows, on the action
     * code, which HistoryInfo may already have remapped.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //Work with view holder

        switch (infos.get(position).getType()) {
            case R.layout.item_lv_history_date:
                // The first row of the list, when it is a date header, has its divider line
                // hidden.
                if(position == 0) {
                    ((DateHistoryVH)holder).viewLine.setVisibility(View.GONE);
                }
                ((DateHistoryVH)holder).tvDate.setText(infos.get(position).date);
                break;
            case R.layout.item_lv_history_payment:
                // Built on every bind and captures the final position, which indexes infos when
                // the row is tapped; only the three request and error cases attach it.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setIntentAndStartActivity(context, position);
                     }
                };
                // Each case sets the title text, calls FlavorUtils.setSumAndDetails with a details
                // string, a sum string and the action code, picks an icon, sets or clears the row
                // click, and lets FlavorUtils decide the arrow visibility for that action.
                switch (infos.get(position).action) {
                    // The sum is built from sum_locale with three arguments in order: the sign
                    // prefix, the raw sum text from the server and the currency label.
                    case ActionHistoryConstants.ACTION_PAY_TASKS:
                        ((PaymentHistoryVH)holder).tvIdCashout.setText(context.getResources().getString(R.string.payment_task));
                        FlavorUtils.setSumAndDetails(context, (PaymentHistoryVH) holder,
                                context.getResources().getString(R.string.refill),
                                (String.format(context.getString(R.string.sum_locale), "+ ", infos.get(position).sum, context.getString(R.string
                                        .currency_in_history))), ActionHistoryConstants.ACTION_PAY_TASKS);
                        ((PaymentHistoryVH)holder).ivIconPayment.setImageDrawable(FlavorUtils.getPayTasksIcon(context));
                        ((PaymentHistoryVH)holder).rpItem.setOnClickListener(null);
                        // Clearing the listener with null keeps a reused holder from keeping a
                        // click handler from an earlier bind.
                        FlavorUtils.setVisibilityArrow(((PaymentHistoryVH)holder).ivArrowGo, ActionHistoryConstants.ACTION_PAY_TASKS);
                        break;

                    // Same layout as the pay-tasks case: a "+ " sum with the refill details text,
                    // but a daily-bonus title and icon.
                    case ActionHistoryConstants.ACTION_DAILY_BONUS:
                        ((PaymentHistoryVH)holder).tvIdCashout.setText(context.getResources().getString(R.string.daily_bonus));
                        FlavorUtils.setSumAndDetails(context, (PaymentHistoryVH) holder,
                                context.getResources().getString(R.string.refill),
                                (String.format(context.getString(R.string.sum_locale), "+ ", infos.get(position).sum, context.getString(R.string
                                        .currency_in_history))), ActionHistoryConstants.ACTION_DAILY_BONUS);
                        ((PaymentHistoryVH)holder).ivIconPayment.setImageDrawable(FlavorUtils.getDayliBonusIcon(context));
                        ((PaymentHistoryVH)holder).rpItem.setOnClickListener(null);
                        FlavorUtils.setVisibilityArrow(((PaymentHistoryVH)holder).ivArrowGo, ActionHistoryConstants.ACTION_DAILY_BONUS);
                        break;

                    // Title is the account label followed by the item id; the sum text is empty.
                    // The arrow is hidden directly and then passed to setVisibilityArrow, which
                    // runs last.
                    case ActionHistoryConstants.ACTION_JOIN_FRIEND:
                        ((PaymentHistoryVH)holder).tvIdCashout.setText(context.getResources().getString(R.string.akk_number_text) + " " + infos.get(position).id);
                        FlavorUtils.setSumAndDetails(context, (PaymentHistoryVH) holder,
                                context.getResources().getString(R.string.join_ref),
                                "", ActionHistoryConstants.ACTION_JOIN_FRIEND);
                        ((PaymentHistoryVH)holder).ivIconPayment.setImageDrawable(FlavorUtils.getJoinFriendIcon(context));
                        ((PaymentHistoryVH)holder).ivArrowGo.setVisibility(View.GONE);
                        ((PaymentHistoryVH)holder).rpItem.setOnClickListener(null);
                        FlavorUtils.setVisibilityArrow(((PaymentHistoryVH)holder).ivArrowGo, ActionHistoryConstants.ACTION_JOIN_FRIEND);
                        break;

                    // Promo bonus: a refill with a "+ " sum and the promo icon, not clickable.
                    case ActionHistoryConstants.ACTION_PAID_PROMO:
                        ((PaymentHistoryVH)holder).tvIdCashout.setText(context.getResources().getString(R.string.promo_bonus));
                        FlavorUtils.setSumAndDetails(context, (PaymentHistoryVH) holder,
                                context.getResources().getString(R.string.refill),
                                (String.format(context.getString(R.string.sum_locale), "+ ", infos.get(position).sum, context.getString(R.string
                                        .currency_in_history))), ActionHistoryConstants.ACTION_PAID_PROMO);
                        ((PaymentHistoryVH)holder).ivIconPayment.setImageDrawable(FlavorUtils.getPromoIcon(context));
                        ((PaymentHistoryVH)holder).rpItem.setOnClickListener(null);
                        FlavorUtils.setVisibilityArrow(((PaymentHistoryVH)holder).ivArrowGo, ActionHistoryConstants.ACTION_PAID_PROMO);
                        break;

                    // Action 0 falls through to the referrer case and is shown the same way, with
                    // the user number built from the item id.
                    case 0:
                    case ActionHistoryConstants.ACTION_REFERRER:
                        ((PaymentHistoryVH)holder).tvIdCashout.setText(String.format(context.getString(R.string.number_user), infos.get(position).id));
                        FlavorUtils.setSumAndDetails(context, (PaymentHistoryVH) holder,
                                context.getResources().getString(R.string.refer),
                                (String.format(context.getString(R.string.sum_locale), "+ ", infos.get(position).sum, context.getString(R.string
                                        .currency_in_history))), ActionHistoryConstants.ACTION_REFERRER);
                        ((PaymentHistoryVH)holder).ivIconPayment.setImageDrawable(FlavorUtils.getReferrerIcon(context));
                        ((PaymentHistoryVH)holder).rpItem.setOnClickListener(null);
                        FlavorUtils.setVisibilityArrow(((PaymentHistoryVH)holder).ivArrowGo, ActionHistoryConstants.ACTION_REFERRER);
                        break;

                    // number_payout gets the id and an empty string as its second argument. The
                    // icon depends on the item's icon string, and the row opens the details
                    // screen.
                    case ActionHistoryConstants.ACTION_REQUEST_PAID:
                        ((PaymentHistoryVH)holder).tvIdCashout.setText(String.format(context.getString(R.string.number_payout), infos.get(position).id
                                , ""));
                        FlavorUtils.setSumAndDetails(context, (PaymentHistoryVH) holder,
                                context.getResources().getString(R.string.status_paid),
                                "", ActionHistoryConstants.ACTION_REQUEST_PAID);
                        ((PaymentHistoryVH)holder).ivIconPayment.setImageDrawable(FlavorUtils.getRequestPaidIcon(context, infos.get(position).icon));
                        ((PaymentHistoryVH)holder).rpItem.setOnClickListener(onClickListener);
                        FlavorUtils.setVisibilityArrow(((PaymentHistoryVH)holder).ivArrowGo, ActionHistoryConstants.ACTION_REQUEST_PAID);
                        break;

                    // The only case with a "- " sign on the sum, for a cashout request; it is
                    // clickable like the paid case.
                    case ActionHistoryConstants.ACTION_REQUEST_PAYMENT:
                        ((PaymentHistoryVH)holder).tvIdCashout.setText(String.format(context.getString(R.string.number_payout), infos.get(position).id,
                                ""));
                        FlavorUtils.setSumAndDetails(context, (PaymentHistoryVH) holder,
                                context.getResources().getString(R.string.application_cashout),
                                (String.format(context.getString(R.string.sum_locale), "- ", infos.get(position).sum, context.getString(R.string
                                        .currency_in_history))), ActionHistoryConstants.ACTION_REQUEST_PAYMENT);
                        ((PaymentHistoryVH)holder).ivIconPayment.setImageDrawable(FlavorUtils.getRequestPaymentIcon(context, infos.get
                                (position).icon));
                        ((PaymentHistoryVH)holder).rpItem.setOnClickListener(onClickListener);
                        FlavorUtils.setVisibilityArrow(((PaymentHistoryVH)holder).ivArrowGo, ActionHistoryConstants.ACTION_REQUEST_PAYMENT);
                        break;

                    // Reached for action 3 rows whose raw type was 1, which HistoryInfo.setType
                    // remaps to ACTION_REPAYMENT; shown as a refund with a "+ " sum.
                    case ActionHistoryConstants.ACTION_REPAYMENT:
                        ((PaymentHistoryVH)holder).tvIdCashout.setText(String.format(context.getString(R.string.number_payout), infos.get(position).id
                                , ""));
                        FlavorUtils.setSumAndDetails(context, (PaymentHistoryVH) holder,
                                context.getResources().getString(R.string.refunds),
                                (String.format(context.getString(R.string.sum_locale), "+ ", infos.get(position).sum, context.getString(R.string
                                        .currency_in_history))), ActionHistoryConstants.ACTION_REPAYMENT);
                        ((PaymentHistoryVH)holder).ivIconPayment.setImageDrawable(FlavorUtils.getRepaymentIcon(context));
                        ((PaymentHistoryVH)holder).rpItem.setOnClickListener(null);
                        FlavorUtils.setVisibilityArrow(((PaymentHistoryVH)holder).ivArrowGo, ActionHistoryConstants.ACTION_REPAYMENT);
                        break;

                    // Reached for action 3 rows whose raw type was 2, which setType remaps. The
                    // sum text is empty, the attention icon is made visible and the row is
                    // clickable.
                    case ActionHistoryConstants.ACTION_ERROR_PAYMENT:
                        ((PaymentHistoryVH)holder).tvIdCashout.setText(String.format(context.getString(R.string.number_payout), infos.get(position).id
                                , ""));
                        FlavorUtils.setSumAndDetails(context, (PaymentHistoryVH) holder,
                                context.getResources().getString(R.string.error_payout),
                                "", ActionHistoryConstants.ACTION_ERROR_PAYMENT);
                        ((PaymentHistoryVH)holder).ivIconPayment.setImageDrawable(FlavorUtils.getErrorIcon(context, infos.get(position).icon));
                        ((PaymentHistoryVH)holder).ivAttention.setVisibility(View.VISIBLE);
                        ((PaymentHistoryVH)holder).rpItem.setOnClickListener(onClickListener);
                        FlavorUtils.setVisibilityArrow(((PaymentHistoryVH)holder).ivArrowGo, ActionHistoryConstants.ACTION_ERROR_PAYMENT);
                        break;
                }
                // Ends the payment-layout case.
                break;
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Copies eight fields of the tapped item into intent extras whose keys match the field names,
     * then starts ShowMoreInfoActivity. The context parameter shadows the field; the bind code
     * passes the adapter's Activity.
     */
    private void setIntentAndStartActivity(Context context, int position) {
        Intent intent = new Intent(context, ShowMoreInfoActivity.class);
        intent.putExtra("action", infos.get(position).action);
        intent.putExtra("id", infos.get(position).id);
        intent.putExtra("sum", infos.get(position).sum);
        intent.putExtra("extraInfo", infos.get(position).extraInfo);
        intent.putExtra("status", infos.get(position).status);
        intent.putExtra("detailsOut", infos.get(position).detailsOut);
        intent.putExtra("providerPrefix", infos.get(position).providerPrefix);
        intent.putExtra("providerID", infos.get(position).providerID);

        // Starting from an Activity context means no new-task flag is needed.
        context.startActivity(intent);
    }
}
