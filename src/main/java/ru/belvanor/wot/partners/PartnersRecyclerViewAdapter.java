/*
 * Shows the partners in a RecyclerView, one row per partner, using the item_lv_partner layout and
 * PartnerViewHolder. Each row shows the partner's title and icon, and a tap on the row calls that
 * partner's showContent.
 */
package ru.belvanor.wot.partners;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.belvanor.wot.R;

public class PartnersRecyclerViewAdapter extends RecyclerView.Adapter<PartnerViewHolder> {
    private ArrayList<PartnerBase> listPartners;
    private Activity context;

    /**
     * Copies only the map's values, so rows follow the HashMap's iteration order, not key order.
     */
    public PartnersRecyclerViewAdapter(Activity context, HashMap<Integer, PartnerBase> listPartners) {
        this.context = context;
        this.listPartners = new ArrayList<>();
        for (Map.Entry<Integer, PartnerBase> partner : listPartners.entrySet()) {
            this.listPartners.add(partner.getValue());
        }
    }

    @Override
    public PartnerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated without attaching, since RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lv_partner, parent, false);
        return new PartnerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PartnerViewHolder holder, final int position) {
        holder.tvNamePartner.setText(listPartners.get(position).getTitle());
        holder.ivIconPartner.setImageDrawable(
                ContextCompat.getDrawable(context, listPartners.get(position).getIcon()));

        // A new listener is set on every bind, replacing the one from the row's previous use.
        holder.rlItemPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listPartners.get(position).showContent();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listPartners.size();
    }
}
