/*
 * Adapter for a list that always holds exactly one item, the bonus screen inflated from
 * activity_bonus, whose holder fills itself in when it is constructed, so binding has nothing left
 * to do.
 */
package ru.belvanor.wot.bonus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.belvanor.wot.R;

public class BonusRecyclerViewAdapterTemplate extends RecyclerView.Adapter<BonusViewHolderTemplate> {
    private static String TAG = "BonusRecyclerViewAdapter";

    private Context context;
    private BonusViewHolderTemplate holder;

    public BonusRecyclerViewAdapterTemplate(Context context) {
        this.context = context;
    }

    @Override
    public BonusViewHolderTemplate onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_bonus, parent, false);
        // The holder gets the adapter's own context, not the parent's, and casts it to
        // BaseActivity; the field keeps only the most recently created holder.
        holder = new BonusViewHolderTemplate(context, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(BonusViewHolderTemplate holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
