/*
 * Shows the promo card as a list of exactly one row. The card is inflated and wired once per view
 * holder. Each of its three click areas calls the matching PromoClick method with the view that
 * was tapped.
 */
package ru.belvanor.wot.promo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.belvanor.wot.R;

/**
 * One row: the promo card, whose three items forward their clicks to PromoClick.
 */
public class PromoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PromoClick promoClick;

    public PromoRecyclerViewAdapter(Context context, PromoClick promoClick) {
        this.promoClick = promoClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_promo, parent, false);
        // Listeners are attached here rather than in onBindViewHolder because the row carries no
        // data that changes with position.
        v.findViewById(R.id.ll_add_promo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promoClick.OnAddPromo(view);
            }
        });
        v.findViewById(R.id.ll_share_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promoClick.OnShareFriends(view);
            }
        });
        v.findViewById(R.id.ll_share_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promoClick.OnShareLink(view);
            }
        });
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the card.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one, so onCreateViewHolder runs for a single row.
        return 1;
    }
}
