/*
 * Shows a single payout detail card in a RecyclerView. getItemCount is always 1, and the holder
 * fills its own views from the host activity's intent in its constructor, so onBindViewHolder has
 * nothing left to do.
 */
package ru.belvanor.wot.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.belvanor.wot.R;

public class DetailedHistoryRecyclerViewAdapter extends RecyclerView.Adapter<DetailedHistoryViewHolder> {
    private static String TAG = "DetailedHistoryRecyclerViewAdapter";
    private Context context;
    /**
     * Keeps the most recently created holder.
     */
    private DetailedHistoryViewHolder holder;

    public DetailedHistoryRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DetailedHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_more_info, parent, false);
        // The adapter's context, not the parent's, goes to the holder, which casts it to
        // BaseActivity.
        holder = new DetailedHistoryViewHolder(context, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(DetailedHistoryViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
