/*
 * Adds nothing to its template adapter and only passes the context through.
 */
package ru.belvanor.wot.bonus;

import android.content.Context;

public class BonusRecyclerViewAdapter extends BonusRecyclerViewAdapterTemplate {
    public BonusRecyclerViewAdapter(Context context) {
        super(context);
    }
}
