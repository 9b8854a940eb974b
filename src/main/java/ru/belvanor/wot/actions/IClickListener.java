/*
 * Callbacks for the five action-card taps, each given the view that was tapped.
 */
package ru.belvanor.wot.actions;

import android.view.View;

public interface IClickListener {
    public void OnPartnersClick(View view);
    public void OnPayoutClick(View view);
    public void OnHistoryClick(View view);
    public void OnPromoClick(View view);
    public void OnBonusClick(View view);
}
