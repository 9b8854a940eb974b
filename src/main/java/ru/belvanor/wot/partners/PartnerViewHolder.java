/*
 * Holds the name, icon and clickable container of one partner row, looked up by id once when the
 * row is inflated, so the adapter can fill them on each bind without searching the view again.
 */
package ru.belvanor.wot.partners;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.belvanor.wot.R;

public class PartnerViewHolder extends RecyclerView.ViewHolder {
    public TextView tvNamePartner;
    public ImageView ivIconPartner;
    public RelativeLayout rlItemPartner;

    public PartnerViewHolder(View itemView) {
        super(itemView);
        tvNamePartner = (TextView) itemView.findViewById(R.id.tv_name_partner);
        ivIconPartner = (ImageView) itemView.findViewById(R.id.iv_icon_partner);
        rlItemPartner = (RelativeLayout) itemView.findViewById(R.id.rl_item_partner);
    }
}
