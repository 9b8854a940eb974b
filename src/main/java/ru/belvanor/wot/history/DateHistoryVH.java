/*
 * Holds the date label and divider line of a date header row in the history list, looked up once
 * when the holder is created.
 */
package ru.belvanor.wot.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ru.belvanor.wot.R;

public class DateHistoryVH extends RecyclerView.ViewHolder {

    public TextView tvDate;
    public View viewLine;

    public DateHistoryVH(View itemView) {
        super(itemView);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        viewLine = itemView.findViewById(R.id.view_line);
    }
}
