package ru.belvanor.wot.promo;

import android.view.View;

/**
 * Callbacks for the three items of the promo card; each receives the tapped view.
 */
public interface PromoClick {
    void OnAddPromo(View view);

    void OnShareFriends(View view);

    void OnShareLink(View view);
}
