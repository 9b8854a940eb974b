/*
 * Caches the views of one payment-history row so the adapter can fill them on bind without
 * repeated lookups. The constructor resolves each view by id once from the inflated
 * item_lv_history_payment layout.
 */
package ru.belvanor.wot.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.belvanor.wot.R;

public class PaymentHistoryVH extends RecyclerView.ViewHolder {
    TextView tvIdCashout;
    /**
     * Only the details and sum views are public, so they are reachable from other packages; the
     * other fields are package-private.
     */
    public TextView tvDetailsPayment;
    public TextView tvSumPayment;
    ImageView ivIconPayment;
    ImageView ivArrowGo;
    RelativeLayout rpItem;
    ImageView ivAttention;

    public PaymentHistoryVH(View itemView) {
        super(itemView);
        tvIdCashout = (TextView)itemView.findViewById(R.id.tv_id);
        tvDetailsPayment = (TextView)itemView.findViewById(R.id.tv_details);
        tvSumPayment = (TextView)itemView.findViewById(R.id.tv_sum);
        ivIconPayment = (ImageView)itemView.findViewById(R.id.iv_icon);
        ivArrowGo = (ImageView)itemView.findViewById(R.id.iv_arrow_go);
        rpItem = (RelativeLayout)itemView.findViewById(R.id.rl_item);
        ivAttention = (ImageView) itemView.findViewById(R.id.iv_attention);
    }
}
