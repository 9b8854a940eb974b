/*
 * Holds one action card and sends taps on its five areas to an IClickListener. The areas are
 * looked up inside the card, and the pairs are: earn to OnPartnersClick, cashout to OnPayoutClick,
 * time to OnHistoryClick, promo to OnPromoClick, and bonus to OnBonusClick. The layout must
 * contain the card and all five ids; a missing one makes findViewById return null, and setting its
 * listener then throws.
 */
package ru.belvanor.wot.actions;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.belvanor.wot.R;

public class ActionsViewHolder extends RecyclerView.ViewHolder {
    public CardView cardViewActions;
    public View llEarn;
    public View llCashout;
    public View llHistory;
    public View llPromo;
    public View llBonus;

    public int position;

    /**
     * The listener is captured by all five click handlers, so one instance serves every tap on
     * this card.
     */
    public ActionsViewHolder(View view, final IClickListener clickListener) {
        super(view);
        cardViewActions = (CardView)view.findViewById(R.id.card_view_action);

        llEarn = cardViewActions.findViewById(R.id.ll_earn);
        llEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.OnPartnersClick(view);
            }
        });
        llCashout = cardViewActions.findViewById(R.id.ll_cashout);
        llCashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.OnPayoutClick(view);
            }
        });
        llHistory = cardViewActions.findViewById(R.id.ll_time);
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.OnHistoryClick(view);
            }
        });
        llPromo = cardViewActions.findViewById(R.id.ll_promo);
        llPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.OnPromoClick(view);
            }
        });
        llBonus = cardViewActions.findViewById(R.id.ll_bonus);
        llBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.OnBonusClick(view);
            }
        });
    }
}
