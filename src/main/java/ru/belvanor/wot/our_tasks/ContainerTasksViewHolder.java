/*
 * Holds the views of the tasks card: the card itself, the LinearLayout that receives one child per
 * task, and a circular progress bar. The inner views are looked up inside the card, so
 * card_view_tasks must exist in the inflated layout.
 */
package ru.belvanor.wot.our_tasks;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import ru.belvanor.wot.R;

public class ContainerTasksViewHolder extends RecyclerView.ViewHolder {
    public CircularProgressBar progressBar;
    public LinearLayout llContainerTasks;
    public CardView cardViewTasks;

    public ContainerTasksViewHolder(View itemView) {
        super(itemView);
        cardViewTasks = (CardView) itemView.findViewById(R.id.card_view_tasks);
        llContainerTasks = (LinearLayout) cardViewTasks.findViewById(R.id.container_tasks);
        progressBar = (CircularProgressBar) cardViewTasks.findViewById(R.id.progress_bar_our_task);
    }
}
